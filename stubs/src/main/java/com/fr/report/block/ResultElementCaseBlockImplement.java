// Stand-in for the absent report-server runtime.
package com.fr.report.block;

import com.fr.report.cell.CellElementCaseCreator;
import com.fr.report.elementcase.ResultElementCase;

/**
 * The cells of a result sheet, with the template row and column each result row and column came
 * from.
 */
public class ResultElementCaseBlockImplement extends ElementCaseBlockImplement implements ResultElementCase {
    private int[] rowMappingArray;

    private int[] columnMappingArray;

    /**
     * Every cell kind is the same here, so the creator changes nothing.
     */
    public ResultElementCaseBlockImplement(CellElementCaseCreator creator) {
    }

    public int[] getRowMappingArray() {
        return rowMappingArray;
    }

    public void setRowMappingArray(int[] rowMappingArray) {
        this.rowMappingArray = rowMappingArray;
    }

    public int[] getColumnMappingArray() {
        return columnMappingArray;
    }

    public void setColumnMappingArray(int[] columnMappingArray) {
        this.columnMappingArray = columnMappingArray;
    }
}
