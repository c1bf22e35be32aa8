/*
 * Collects the script file paths that configured JavaScriptFileHandler classes contribute to the
 * platform. A lazily built singleton reads its XML file on first access. For each
 * JavaScriptFileHandler child tag it loads the class named in the class attribute, instantiates it
 * and adds the paths it reports to a shared set. A listener registered at class load drops the
 * singleton when the environment changes, so the next getInstance builds a new one and rereads the
 * file.
 */
package com.fr.fs.base;

import com.fr.file.XMLFileManager;
import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.general.GeneralUtils;
import com.fr.stable.ArrayUtils;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.JavaScriptFileHandler;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 扩展平台性质的内容,读取配置中的JavaScriptFileHandler
 */
public class ExtraPlatformClassManager extends XMLFileManager {
	
	private static final String XML_TAG = "ExtraPlatformClassManager"; // NOI18N
    
    private static ExtraPlatformClassManager classManager = null;
    
    /**
     * Stays null until a handler tag with a non-blank class name is read; being a set, a path
     * named by several handlers is kept once.
     */
    private Set<String> javaScriptFiles = null;
    
    static {
        
        GeneralContext.addEnvChangedListener(new EnvChangedListener() {

            public void envChanged() {
                ExtraPlatformClassManager.envChanged();
            }
        });
    }
    
    public static synchronized ExtraPlatformClassManager getInstance() {
        if (classManager == null) {
            classManager = new ExtraPlatformClassManager();
            
            classManager.readXMLFile();
        }

        return classManager;
    }
    
    private static synchronized void envChanged() {
        classManager = null;
    }
    
    public String[] getJavaScriptFiles() {
    	if(javaScriptFiles == null) {
    		// With no handler read, callers get an empty array rather than null; otherwise a new
    		// array in the set's iteration order.
    		return ArrayUtils.EMPTY_STRING_ARRAY;
    	}
    	return javaScriptFiles.toArray(new String[javaScriptFiles.size()]);
    }
    
    private void addJavaScriptFileHandler(String className) {
    	if(StringUtils.isNotBlank(className)) {
    		try {
    			if(javaScriptFiles == null) {
    				javaScriptFiles = new HashSet<String>();
    			}
				// Any failure to load, cast or instantiate the class, or to get its paths, is
				// logged and skipped, and paths from other handlers stay in place.
				JavaScriptFileHandler fileHandler = (JavaScriptFileHandler)GeneralUtils.classForName(className).newInstance();
				String[] paths = fileHandler.pathsForFiles();
				for(String path : paths) {
					javaScriptFiles.add(path);
				}
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
    	}
    }
    
    public String fileName(){
        return "platform.xml";// NOI18N
    }

    @Override
    public void readXML(XMLableReader reader){
	    readXML(reader, null);
    }

    public void readXML(XMLableReader reader, List<String> customNameList) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();

            // When a name list is passed, only child tag names are collected and no handler class
            // is loaded.
            if (customNameList != null) {
                customNameList.add(tagName);
            } else if (tagName.equals("JavaScriptFileHandler")) { // NOI18N
                this.addJavaScriptFileHandler(reader.getAttrAsString("class", ""));
            }
        }
    }
    
    public void writeXML(XMLPrintWriter writer){
        // Only the empty root tag is written, so handler entries are not written back by this
        // method.
        writer.startTAG(XML_TAG);  
        writer.end(); 
    }
}
