// Stand-in for the SAP client library (JCo), which cannot be had here.
package com.sap.conn.jco;

import java.util.Properties;

public class JCoDestination {
    private final Properties properties;

    JCoDestination(Properties properties) {
        this.properties = properties;
    }

    public JCoRepository getRepository() {
        // Never throws, unlike JCo's JCoException.
        return new JCoRepository(properties.getProperty("jco.client.ashost"));
    }
}
