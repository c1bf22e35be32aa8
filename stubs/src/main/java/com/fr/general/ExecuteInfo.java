// Stand-in for the absent report-server runtime.
package com.fr.general;

/**
 * One run of a template: its parameters, how long it took and the SQL it ran.
 */
public class ExecuteInfo {
    private final String parameters;

    private final long time;

    private final String sql;

    public ExecuteInfo(String parameters, long time, String sql) {
        this.parameters = parameters;
        this.time = time;
        this.sql = sql;
    }

    public String toString() {
        return parameters + " in " + time + " ms" + (sql == null || sql.isEmpty() ? "" : ": " + sql);
    }
}
