// Stand-in for the absent report-server runtime.
package com.fr.data.core.db.dialect;

/**
 * What the server knows of one kind of database: here, the query that checks a connection.
 */
public class Dialect {
    private final String validationQuery;

    Dialect(String validationQuery) {
        this.validationQuery = validationQuery;
    }

    public String defaultValidationQuery(java.sql.Connection connection) {
        return validationQuery;
    }
}
