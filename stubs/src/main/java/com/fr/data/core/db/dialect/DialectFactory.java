// Stand-in for the absent report-server runtime.
package com.fr.data.core.db.dialect;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class DialectFactory {
    /**
     * Validation queries by a word found in the driver class name or in the database product name.
     */
    private static final Map<String, String> QUERIES = new LinkedHashMap<String, String>();

    static {
        QUERIES.put("h2", "SELECT 1");
        QUERIES.put("hsql", "SELECT 1 FROM INFORMATION_SCHEMA.SYSTEM_USERS");
        QUERIES.put("mysql", "SELECT 1");
        QUERIES.put("postgresql", "SELECT 1");
        QUERIES.put("sqlserver", "SELECT 1");
        QUERIES.put("oracle", "SELECT 1 FROM DUAL");
    }

    private DialectFactory() {
    }

    /**
     * The dialect named by the driver class, or null when the name tells nothing.
     */
    public static Dialect try2GenerateDialectByDriver(String driver) {
        String query = lookUp(driver);
        return query == null ? null : new Dialect(query);
    }

    /**
     * The dialect of the database behind the connection; one without a known query when the
     * product is unknown.
     */
    public static Dialect generateDialect(Connection connection) throws SQLException {
        String query = lookUp(connection.getMetaData().getDatabaseProductName());
        return new Dialect(query == null ? "" : query);
    }

    private static String lookUp(String name) {
        if (name != null) {
            String lower = name.toLowerCase(Locale.ENGLISH);
            for (Map.Entry<String, String> entry : QUERIES.entrySet()) {
                if (lower.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
