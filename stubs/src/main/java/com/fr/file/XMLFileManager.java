// Stand-in for the absent report-server runtime.
package com.fr.file;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.general.FRLogger;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * A configuration object kept in one XML file of the current environment.
 */
public abstract class XMLFileManager implements XMLReadable {
    public abstract String fileName();

    public abstract void writeXML(XMLPrintWriter writer);

    /**
     * Reads fileName() from the current environment folder. No environment or no file leaves the
     * object as it is.
     */
    public void readXMLFile() {
        Env env = FRContext.getCurrentEnv();
        if (env == null) {
            return;
        }
        File file = new File(env.getPath(), fileName());
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            XMLableReader.create(in).readXMLObject(this);
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage(), e);
        }
    }
}
