// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

import com.fr.report.cell.cellattr.CellExpandAttr;

/**
 * A cell of a sheet.
 */
public interface CellElement {
    int getColumn();

    int getRow();

    int getColumnSpan();

    int getRowSpan();

    Object getValue();

    CellExpandAttr getCellExpandAttr();
}
