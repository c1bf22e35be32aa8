/*
 * Loads report extension classes named in report.xml and serves them to callers through one shared
 * instance. getInstance creates that instance on first use and reads the file into it, and readXML
 * sends each child element to a handler by its tag name. Each handler instantiates the class named
 * in the element's class attribute by reflection and stores the result, as actors, an Excel import
 * processor or JavaScript file paths. When the environment changes, the shared instance is
 * dropped, so the next getInstance builds a new one and reads the file again.
 */
package com.fr.report;

import com.fr.file.XMLFileManager;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.general.GeneralUtils;
import com.fr.report.fun.ActorProvider;
import com.fr.report.fun.ExcelImportProcessor;
import com.fr.stable.Actor;
import com.fr.stable.ArrayUtils;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.JavaScriptFileHandler;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 获取附加报表类设置.
 */
public class ExtraReportClassManager extends XMLFileManager {
    private static ExtraReportClassManager reportClassManager = null;

    //保持监听
    static {
        // Registered once, when the class is initialized, so any environment switch after that
        // clears the cached instance.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {

            @Override
            public void envChanged() {
                ExtraReportClassManager.envChanged();
            }
        });
    }

    /**
     * Synchronized on the class, like envChanged, so a reset cannot interleave with creation; the
     * file is read only when a new instance is built.
     */
    public synchronized static ExtraReportClassManager getInstance() {
        if (reportClassManager == null) {
            reportClassManager = new ExtraReportClassManager();
            reportClassManager.readXMLFile();
        }

        return reportClassManager;
    }

    private synchronized static void envChanged() {
        reportClassManager = null;
    }

    private static final String XML_TAG = "ExtraReportClassManager";

    public String fileName() {
        return "report.xml";
    }

    private List<Actor> actors = new ArrayList<Actor>();

    private ExcelImportProcessor excelImportProcessor = null;

    /**
     * Stays null until a non-blank handler name is read; a set keeps each path once, however many
     * handlers list it.
     */
    private Set<String> javaScriptFiles = null;

    /**
     * web 工具里面用到的.js文件
     */
    public String[] getJavaScriptFiles() {
        if (javaScriptFiles == null) {
            return ArrayUtils.EMPTY_STRING_ARRAY;
        }

        return javaScriptFiles.toArray(new String[javaScriptFiles.size()]);
    }

    /**
     * 添加提供web 工具里面用到的.js文件路径的处理类
     */
    private void addJavaScriptFileHandler(String className) {
        if (StringUtils.isNotBlank(className)) {
            try {
                // The set is created before the handler class is loaded, so a handler that fails
                // still leaves an empty, non-null set.
                if (this.javaScriptFiles == null) {
                    this.javaScriptFiles = new HashSet<String>();
                }

                Class<?> cls = GeneralUtils.classForName(className);
                JavaScriptFileHandler fileHandler = (JavaScriptFileHandler) cls.newInstance();

                String[] paths = fileHandler.pathsForFiles();
                for (String path : paths) {
                    this.javaScriptFiles.add(path);
                }
            } catch (Exception ex) {
                // Any failure, including a class that does not implement JavaScriptFileHandler, is
                // logged with its stack trace and the element is skipped.
                FRLogger.getLogger().error(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Appends the provider's actors to those already gathered rather than replacing them; a
     * failure logs only the message and leaves the list unchanged.
     */
    public void setActorProvider(String className) {
        if (StringUtils.isNotBlank(className)) {
            try {
                // Loaded with Class.forName here and in addActor, while the other handlers go
                // through GeneralUtils.classForName.
                Class<?> cls = Class.forName(className);

                ActorProvider actorProvider = (ActorProvider) cls.newInstance();
                Actor[] actors = actorProvider.createActor();

                for (Actor actor : actors) {
                    this.actors.add(actor);
                }
            } catch (Exception ex) {
                FRLogger.getLogger().error(ex.getMessage());
            }
        }
    }

    /**
     * Copies the list into a new array, so callers cannot change the stored actors through it.
     */
    public Actor[] getActors() {
        return actors.toArray(new Actor[actors.size()]);
    }

    private void addActor(String className) {
        if (StringUtils.isNotBlank(className)) {
            try {
                Class<?> cls = Class.forName(className);
                Actor actor = (Actor) cls.newInstance();
                this.actors.add(actor);
            } catch (Exception ex) {
                FRLogger.getLogger().error(ex.getMessage());
            }
        }
    }

    /**
     * 获取ExcelImportProcessor
     * @return ExcelImportProcessor
     */
    public ExcelImportProcessor getExcelImportProcessor() {
        return this.excelImportProcessor;
    }

    /**
     * 设置ExcelImportProcessor
     * @param className ExcelImportProcessor类名
     */
    public void setExcelImportProcessor(String className) {
        // With several ExcelImportProcessor elements, the last one that instantiates wins; a
        // failing one keeps the earlier processor.
        if (StringUtils.isNotBlank(className)) {
            try {
                Class<?> cls = GeneralUtils.classForName(className);
                excelImportProcessor = (ExcelImportProcessor) cls.newInstance();
            } catch (Exception ex) {
                FRLogger.getLogger().error(ex.getMessage());
            }
        }
    }

    /**
     * 读取xml内容保存
     */
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled; a missing class attribute becomes "", which every handler
        // skips as blank, and unknown tags are ignored.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();

            if (tagName.equals("ActorProvider")) {
                String className = reader.getAttrAsString("class", "");
                setActorProvider(className);
            } else if (tagName.equals("WebActor")) {
                String className = reader.getAttrAsString("class", "");
                addActor(className);
            } else if (tagName.equals("ExcelImportProcessor")) {
                String className = reader.getAttrAsString("class", "");
                setExcelImportProcessor(className);
            } else if (tagName.equals("JavaScriptFileHandler")) {
                String className = reader.getAttrAsString("class", "");
                addJavaScriptFileHandler(className);
            }
        }
    }

    /**
     * XML 写操作
     * @param writer
     */
    public void writeXML(XMLPrintWriter writer) {
    }
}
