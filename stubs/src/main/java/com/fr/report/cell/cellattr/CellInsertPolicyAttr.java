// Stand-in for the absent report-server runtime.
package com.fr.report.cell.cellattr;

/**
 * What a new cell holds when a row is inserted while filling in: a copy of this cell, a default
 * value, or nothing.
 */
public class CellInsertPolicyAttr {
    public static final String INSERT_POLICY_COPY = "copy";

    public static final String INSERT_POLICY_DEFAULT = "default";

    public static final String INSERT_POLICY_NULL = "null";

    private String insertPolicy = INSERT_POLICY_NULL;

    private String defaultInsertValue;

    public String getInsertPolicy() {
        return insertPolicy;
    }

    public void setInsertPolicy(String insertPolicy) {
        this.insertPolicy = insertPolicy;
    }

    public String getDefaultInsertValue() {
        return defaultInsertValue;
    }

    public void setDefaultInsertValue(String defaultInsertValue) {
        this.defaultInsertValue = defaultInsertValue;
    }

    /**
     * The value a new cell inserted below a cell holding the given value gets.
     */
    public Object insertValue(Object value) {
        if (INSERT_POLICY_COPY.equals(insertPolicy)) {
            return value;
        }
        return INSERT_POLICY_DEFAULT.equals(insertPolicy) ? defaultInsertValue : null;
    }
}
