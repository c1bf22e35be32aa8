/*
 * Loads plugin extension objects named in extra.xml and hands them out through typed getters.
 * readXML maps each child element's tag to one slot and passes its class attribute to a setter,
 * which creates that class reflectively through its no-argument constructor. One shared instance
 * is created lazily by getInstance and filled by calling readXMLFile; the listener added in the
 * static block clears it whenever the environment changes, so the next getInstance builds and
 * reads a fresh one. Most slots hold a single object where the last successful load wins,
 * JavaScriptChanger objects are keyed by their own file name, and WebService entries accumulate in
 * a list.
 */
package com.fr.plugin;

import com.fr.file.XMLFileManager;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.general.GeneralUtils;
import com.fr.general.data.DataModelFilterProcessor;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.AttachmentDownloader;
import com.fr.stable.fun.CellValueProcessor;
import com.fr.stable.fun.CustomEncodeProcessor;
import com.fr.stable.fun.DialectCreator;
import com.fr.stable.fun.EmailProvider;
import com.fr.stable.fun.ExcelExportCellValueProvider;
import com.fr.stable.fun.HttpAuthProcessor;
import com.fr.stable.fun.HyperLinkPathProcessor;
import com.fr.stable.fun.ImageLayoutDescriptionProcessor;
import com.fr.stable.fun.JavaScriptChanger;
import com.fr.stable.fun.NoPrivilegeDirector;
import com.fr.stable.fun.PrintCellValueProvider;
import com.fr.stable.fun.ReportPretreatment;
import com.fr.stable.fun.RequestParameterCollector;
import com.fr.stable.fun.RequestParameterHandler;
import com.fr.stable.fun.Service;
import com.fr.stable.fun.SessionCloseProcessor;
import com.fr.stable.fun.TableDataProcessor;
import com.fr.stable.fun.WebFileImporter;
import com.fr.stable.plugin.ExtraClassManagerProvider;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扩展类管理器，从 extra.xml 读取并实例化配置的扩展类.
 */
public class ExtraClassManager extends XMLFileManager implements ExtraClassManagerProvider {
    /**
     * Name of the root element that writeXML emits.
     */
    private static final String XML_TAG = "ExtraClassManager";

    /**
     * Changers keyed by the string each one returns from getFileName; a second changer reporting
     * the same file name replaces the first in the map.
     */
    private Map<String, JavaScriptChanger> jsChangerMap = new HashMap<String, JavaScriptChanger>();

    /**
     * Each single-object slot below stays null until readXML meets its element with a non-blank
     * class name that loads and casts successfully; the getter then returns that one shared object
     * to every caller.
     */
    private AttachmentDownloader attachmentDownLoader = null;

    private EmailProvider emailProvider = null;

    private ExcelExportCellValueProvider exportCellValueProvider = null;

    private CellValueProcessor cellValueProcessor = null;

    private PrintCellValueProvider printCellValueProvider = null;

    private RequestParameterHandler requestParameterHandler = null;

    private RequestParameterCollector requestParameterCollector = null;

    private NoPrivilegeDirector noPrivilegeDirector = null;

    /**
     * Services in the order their WebService elements were read; duplicates are kept, since
     * addService only appends.
     */
    private List<Service> services = new ArrayList<Service>();

    private ReportPretreatment pretreatment = null;

    private DialectCreator dialectCreator = null;

    private HttpAuthProcessor httpAuthProcessor = null;

    private TableDataProcessor tableDataProcessor = null;

    private ImageLayoutDescriptionProcessor layoutDescriptionProcessor = null;

    private DataModelFilterProcessor dataModelFilterProcessor = null;

    private HyperLinkPathProcessor hyperLinkPathProcessor = null;

    private SessionCloseProcessor sessionCloseProcessor = null;
    
    private CustomEncodeProcessor encodeProcessor = null;

    private WebFileImporter webFileImporter = null;

    /**
     * Synchronized on the class, so concurrent first calls wait and only one instance is built;
     * readXMLFile runs inside the lock, so no caller gets the instance before that call returns.
     * The same object is returned until envChanged clears the field.
     */
    public static synchronized ExtraClassManager getInstance() {
        if (classManager == null) {
            classManager = new ExtraClassManager();
            classManager.readXMLFile();
        }

        return classManager;
    }

    /**
     * Null means not yet loaded, or reset by envChanged.
     */
    private static ExtraClassManager classManager;

    /**
     * Shares the class lock with getInstance, so a reset cannot interleave with a load. Only the
     * cached reference is dropped: callers still holding the old instance keep its old slots,
     * while the next getInstance builds a new one and reads the file again.
     */
    private static synchronized void envChanged() {
        classManager = null;
    }

    static {
        // Added once, when the class is initialized, so every later environment change resets the
        // cached instance.
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {
            public void envChanged() {
                ExtraClassManager.envChanged();
            }
        });
    }

    public SessionCloseProcessor getSessionCloseProcessor() {
        return sessionCloseProcessor;
    }

    /**
     * Pattern shared by every single-slot setter here: a null or blank name leaves the field
     * unchanged; otherwise the class is loaded, created with its public no-argument constructor
     * and cast to the slot type. Any Exception on the way, such as an unknown class, a missing
     * constructor or a class of the wrong type, is logged and the previous value stays. Example:
     * naming a class absent from the classpath leaves a null field null. Errors, such as a failing
     * static initializer, are not Exceptions and are not caught.
     */
    public void setSessionCloseProcessor(String sessionCloseProcessor) {
        if (StringUtils.isNotBlank(sessionCloseProcessor)) {
            try {
                this.sessionCloseProcessor = (SessionCloseProcessor) Class.forName(sessionCloseProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }
    
    public CustomEncodeProcessor getEncodeProcessor() {
        return encodeProcessor;
    }
    
    /**
     * Same load-and-cast steps as setSessionCloseProcessor; a failed load keeps whatever processor
     * was set before.
     */
    public void setEncodeProcessor(String encodeProcessor) {
        if (StringUtils.isNotBlank(encodeProcessor)) {
            try {
                this.encodeProcessor = (CustomEncodeProcessor) Class.forName(encodeProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public HyperLinkPathProcessor getHyperLinkPathProcessor() {
        return hyperLinkPathProcessor;
    }

    public void setHyperLinkPathProcessor(String hyperLinkPathProcessor) {
        if (StringUtils.isNotBlank(hyperLinkPathProcessor)) {
            try {
                this.hyperLinkPathProcessor = (HyperLinkPathProcessor) Class.forName(hyperLinkPathProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public DataModelFilterProcessor getDataModelFilterProcessor() {
        return dataModelFilterProcessor;
    }

    public void setDataModelFilterProcessor(String dataModelFilterProcessor) {
        if (StringUtils.isNotBlank(dataModelFilterProcessor)) {
            try {
                this.dataModelFilterProcessor = (DataModelFilterProcessor) Class.forName(dataModelFilterProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public AttachmentDownloader getAttachmentDownLoader() {
        return this.attachmentDownLoader;
    }

    // 通过类名获取实例化对象.
    public void setAttachmentDownLoader(String downloader) {
        if (StringUtils.isNotBlank(downloader)) {
            try {
                this.attachmentDownLoader = (AttachmentDownloader) Class.forName(downloader).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public EmailProvider getEmailProvider() {
        return this.emailProvider;
    }

    /**
     * Reached from readXML for EmailProvider elements; if the file lists two that both load, the
     * second replaces the first.
     */
    public void setEmailProvider(String provider) {
        if (StringUtils.isNotBlank(provider)) {
            try {
                this.emailProvider = (EmailProvider) Class.forName(provider).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }
    
    public ExcelExportCellValueProvider getExportCellValueProvider() {
        return this.exportCellValueProvider;
    }

    public CellValueProcessor getCellValueProcessor() {
        return cellValueProcessor;
    }

    public void setCellValueProcessor(String cellValueProcessor) {
        if (StringUtils.isNotBlank(cellValueProcessor)) {
            try {
                this.cellValueProcessor = (CellValueProcessor) Class.forName(cellValueProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public TableDataProcessor getTableDataProcessor() {
        return tableDataProcessor;
    }

    public void setTableDataProcessor(String tableDataProcessor) {
        if (StringUtils.isNotBlank(tableDataProcessor)) {
            try {
                this.tableDataProcessor = (TableDataProcessor) Class.forName(tableDataProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public ImageLayoutDescriptionProcessor getLayoutDescriptionProcessor() {
        return layoutDescriptionProcessor;
    }

    public void setLayoutDescriptionProcessor(String layoutDescriptionProcessor) {
        if (StringUtils.isNotBlank(layoutDescriptionProcessor)) {
            try {
                this.layoutDescriptionProcessor = (ImageLayoutDescriptionProcessor) Class.forName(layoutDescriptionProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Fills the slot read by getExportCellValueProvider, from ExcelExportCellValueProvider
     * elements.
     */
    public void setExportCellValueProvider(String provider) {
        if (StringUtils.isNotBlank(provider)) {
            try {
                this.exportCellValueProvider = (ExcelExportCellValueProvider) Class.forName(provider).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public PrintCellValueProvider getPrintCellValueProvider() {
        return this.printCellValueProvider;
    }

    public void setPrintCellValueProvider(String provider) {
        if (StringUtils.isNotBlank(provider)) {
            try {
                this.printCellValueProvider = (PrintCellValueProvider) Class.forName(provider).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public NoPrivilegeDirector getNoPrivilegeDirector() {
        return this.noPrivilegeDirector;
    }

    public void setNoPrivilegeDirector(String director) {
        if (StringUtils.isNotBlank(director)) {
            try {
                this.noPrivilegeDirector = (NoPrivilegeDirector) Class.forName(director).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * 根据脚本的文件名返回javascriptChanger， 没有返回空
     * @param fileName 脚本文件名
     * @return JavaScriptChanger
     */
    public JavaScriptChanger getJSChanger(String fileName) {
        // Exact-key lookup; returns null when no changer reported that file name, including before
        // any changer was added.
        return jsChangerMap.get(fileName);
    }

    /**
     * 添加JavaScriptChanger
     * @param jsChanger 类名
     */
    public void addJSChanger(String jsChanger) {
        if (StringUtils.isNotBlank(jsChanger)) {
            try {
                // The changer is created first so that its own getFileName decides the map key; if
                // that call throws, the exception is logged and nothing is stored. A null file
                // name is accepted by HashMap as a key, and getJSChanger(null) would then find it.
                JavaScriptChanger changer = (JavaScriptChanger) Class.forName(jsChanger).newInstance();
                jsChangerMap.put(changer.getFileName(), changer);
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public WebFileImporter getWebFileImporter() {
        return this.webFileImporter;
    }

    // 通过类名获取实例化对象.
    public void setWebFileImporter(String importer) {
        if (StringUtils.isNotBlank(importer)) {
            try {
                this.webFileImporter = (WebFileImporter) Class.forName(importer).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public RequestParameterHandler getRequestParameterHandler() {
        return this.requestParameterHandler;
    }

    /**
     * Fed by RequestParameterHandler elements; RequestParameterCollector below is a separate slot
     * with its own element name.
     */
    public void setRequestParameterHandler(String className) {
        if (StringUtils.isNotBlank(className)) {
            try {
                this.requestParameterHandler = (RequestParameterHandler) Class.forName(className).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public RequestParameterCollector getRequestParameterCollector() {
        return this.requestParameterCollector;
    }

    public void setRequestParameterCollector(String className) {
        if (StringUtils.isNotBlank(className)) {
            try {
                this.requestParameterCollector = (RequestParameterCollector) Class.forName(className).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Copies the list into a new array on every call, so changing the returned array does not
     * change the stored list; with no services the result is an empty array, not null.
     */
    public Service[] getServices() {
        return services.toArray(new Service[services.size()]);
    }

    /**
     * Private and reached only from readXML; unlike the setters it appends, so each WebService
     * element that loads adds one more entry, and a failing one is logged and skipped without
     * touching the others.
     */
    private void addService(String serviceName) {
        if (StringUtils.isNotBlank(serviceName)) {
            try {
                services.add((Service) Class.forName(serviceName).newInstance());
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public ReportPretreatment getPretreatment() {
        return pretreatment;
    }

    /**
     * Fills the slot behind getPretreatment from ReportPretreatment elements; the getter returns
     * null until one loads.
     */
    public void setPretreatment(String pretreatment) {
        if (StringUtils.isNotBlank(pretreatment)) {
            try {
                this.pretreatment = (ReportPretreatment) Class.forName(pretreatment).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public DialectCreator getDialectCreator() {
        return dialectCreator;
    }


    public void setDialectCreator(String dialectCreator) {
        if (StringUtils.isNotBlank(dialectCreator)) {
            try {
                this.dialectCreator = (DialectCreator) Class.forName(dialectCreator).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public HttpAuthProcessor getHttpAuthProcessor() {
        return httpAuthProcessor;
    }

    public void setHttpAuthProcessor(String httpAuthProcessor) {
        if (StringUtils.isNotBlank(httpAuthProcessor)) {
            try {
                // The only setter that loads its class through GeneralUtils.classForName instead
                // of Class.forName; failures are still caught as Exception and logged.
                this.httpAuthProcessor = (HttpAuthProcessor) GeneralUtils.classForName(httpAuthProcessor).newInstance();
            } catch (Exception e) {
                FRLogger.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Name of the configuration file this manager reads.
     */
    public String fileName() {
        return "extra.xml";
    }

    /**
     * Handles child elements only, matching tag names with equals, so case must match; unknown
     * tags are ignored. A missing class attribute becomes the empty string, which every setter
     * treats as blank and skips. Example: an EmailProvider element with class a.B calls
     * setEmailProvider with a.B, and a later EmailProvider element that loads replaces that
     * object.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if (reader.getTagName().equals("AttachmentDownloader")) {
                setAttachmentDownLoader(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("EmailProvider")) {
                setEmailProvider(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("ExcelExportCellValueProvider")) {
                setExportCellValueProvider(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("PrintCellValueProvider")) {
                setPrintCellValueProvider(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("JavaScriptChanger")) {
                // JavaScriptChanger elements add to the map rather than fill a single slot.
                addJSChanger(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("WebFileImporter")) {
                setWebFileImporter(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("RequestParameterHandler")) {
                setRequestParameterHandler(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("RequestParameterCollector")) {
                setRequestParameterCollector(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("NoPrivilegeDirector")) {
                setNoPrivilegeDirector(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("WebService")) {
                // WebService elements feed the list returned by getServices.
                addService(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("ReportPretreatment")) {
                setPretreatment(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("DialectCreator")) {
                setDialectCreator(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("HttpAuthProcessor")) {
                setHttpAuthProcessor(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("CellValueProcessor")) {
                setCellValueProcessor(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("TableDataProcessor")) {
                setTableDataProcessor(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("ImageLayoutDescriptionProcessor")) {
                setLayoutDescriptionProcessor(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("DataModelFilterProcessor")) {
                setDataModelFilterProcessor(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("HyperLinkPathProcessor")) {
                setHyperLinkPathProcessor(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("SessionCloseProcessor")) {
                setSessionCloseProcessor(reader.getAttrAsString("class", ""));
            } else if (reader.getTagName().equals("CustomEncodeProcessor")) {
                setEncodeProcessor(reader.getAttrAsString("class", ""));
            }
        }
    }

    /**
     * Writes only the empty root element; none of the loaded class names are written back.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.end();
    }

}
