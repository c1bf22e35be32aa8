// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.file.XMLFileManager;
import com.fr.stable.xml.XMLPrintWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The environment the server runs in: a folder holding its configuration files.
 */
public class Env {
    private final String path;

    public Env(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Writes the manager's XML into its file in this folder.
     */
    public void writeResource(XMLFileManager manager) throws Exception {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(path, manager.fileName())), StandardCharsets.UTF_8)) {
            XMLPrintWriter writer = new XMLPrintWriter(out);
            manager.writeXML(writer);
            writer.flush();
        }
    }
}
