// Stand-in for the SAP client library (JCo), which cannot be had here.
package com.sap.conn.jco;

import java.util.HashSet;
import java.util.Set;

/**
 * The function modules of a system; this stand-in knows only RFC_READ_TABLE.
 */
public class JCoRepository {
    private final String host;

    private final Set<String> cached = new HashSet<String>();

    JCoRepository(String host) {
        this.host = host;
    }

    /**
     * The name of the template; an unknown function is refused.
     */
    public String getFunctionTemplate(String function) {
        // Returns the name, unlike JCo's JCoFunctionTemplate.
        if (!"RFC_READ_TABLE".equals(function)) {
            throw new IllegalArgumentException(function + " is not known on " + host);
        }
        cached.add(function);
        return function;
    }

    public void clear() {
        cached.clear();
    }
}
