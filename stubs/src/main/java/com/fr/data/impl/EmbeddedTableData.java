// Stand-in for the absent report-server runtime.
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows kept in the table data itself. A column a row does not have reads as null.
 */
public class EmbeddedTableData implements TableData, DataModel {
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public synchronized void addRow(Object... values) {
        rows.add(values);
    }

    public synchronized int getRowCount() {
        return rows.size();
    }

    public synchronized Object getValueAt(int row, int column) {
        Object[] values = rows.get(row);
        return column < values.length ? values[column] : null;
    }

    public DataModel createDataModel(Calculator calculator) {
        return this;
    }
}
