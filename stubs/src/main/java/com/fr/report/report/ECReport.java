// Stand-in for the absent report-server runtime.
package com.fr.report.report;

import com.fr.report.cell.CellElement;

/**
 * A sheet made of cells.
 */
public abstract class ECReport extends AbstractECReport {
    /**
     * The value of the cell at the place, or null where there is no cell.
     */
    public Object getCellValue(int column, int row) {
        CellElement cell = getCellElement(column, row);
        return cell == null ? null : cell.getValue();
    }
}
