// Stand-in for the absent report-server runtime.
package com.fr.general.data;

/**
 * Rows of values.
 */
public interface DataModel {
    int getRowCount();

    Object getValueAt(int row, int column);
}
