// Stand-in for the absent report-server runtime.
package com.fr.data.impl;

import com.fr.general.data.DataModel;

/**
 * The rows of a recursion table data with its mark and parent-mark columns.
 */
public class RecursionDataModel implements DataModel {
    private final DataModel rows;

    private final int markField;

    private final int parentMarkField;

    public RecursionDataModel(DataModel rows, int markField, int parentMarkField) {
        this.rows = rows;
        this.markField = markField;
        this.parentMarkField = parentMarkField;
    }

    public int getMarkField() {
        return markField;
    }

    public int getParentMarkField() {
        return parentMarkField;
    }

    public int getRowCount() {
        return rows.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        return rows.getValueAt(row, column);
    }

    /**
     * Without a parent-mark column marks are codes that grow by level ("01" is above "0102"):
     * the parent is the longest other mark the row's mark starts with; "" for none.
     */
    public String getParentValue(int row) {
        String mark = String.valueOf(getValueAt(row, markField));
        String parent = "";
        for (int i = 0; i < getRowCount(); i++) {
            String other = String.valueOf(getValueAt(i, markField));
            if (other.length() < mark.length() && mark.startsWith(other) && other.length() > parent.length()) {
                parent = other;
            }
        }
        return parent;
    }
}
