// Stand-in for the SAP client library (JCo), which cannot be had here.
package com.sap.conn.jco;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class JCoDestinationManager {
    private JCoDestinationManager() {
    }

    /**
     * Reads the settings of the destination from the file NAME.jcoDestination in the working
     * directory; a destination without a host is refused.
     */
    public static JCoDestination getDestination(String name) throws Exception {
        Properties properties = new Properties();
        // A missing file throws FileNotFoundException here, not JCo's JCoException.
        try (InputStream in = new FileInputStream(new File(name + ".jcoDestination"))) {
            properties.load(in);
        }
        String host = properties.getProperty("jco.client.ashost");
        if (host == null || host.trim().length() == 0) {
            throw new IllegalStateException("destination " + name + " has no host");
        }
        return new JCoDestination(properties);
    }
}
