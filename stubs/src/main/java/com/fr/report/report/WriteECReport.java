// Stand-in for the absent report-server runtime.
package com.fr.report.report;

import com.fr.form.ui.DictionaryContainer;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;
import com.fr.stable.ColumnRow;
import com.fr.write.WriteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A sheet being filled in; rows can be appended below a row of it.
 */
public class WriteECReport extends ECReport implements ResultReport {
    public TemplateCellElement getWriteCellElement(int column, int row) throws WriteException {
        return (TemplateCellElement) getCellElement(column, row);
    }

    /**
     * Appends count rows right after the row of the given cell. Cells below move down; each cell of
     * that row gets a new cell below it whose value follows the cell insert policy (none means an
     * empty cell), and whose dictionary widget points at the new row. The flags are taken for the
     * callers and change nothing here.
     */
    public void simpleAppendData(ColumnRow columnRow, boolean flag1, int count, boolean flag2, boolean flag3) throws WriteException {
        int row = columnRow.getRow();
        if (getCellElement(columnRow.getColumn(), row) == null) {
            throw new WriteException("no cell at " + columnRow);
        }
        List<DefaultTemplateCellElement> below = new ArrayList<DefaultTemplateCellElement>();
        List<DefaultTemplateCellElement> source = new ArrayList<DefaultTemplateCellElement>();
        for (Iterator it = cellIterator(); it.hasNext(); ) {
            DefaultTemplateCellElement cell = (DefaultTemplateCellElement) it.next();
            if (cell.getRow() > row) {
                below.add(cell);
                removeCellElement((CellElement) cell);
            } else if (cell.getRow() == row) {
                source.add(cell);
            }
        }
        for (DefaultTemplateCellElement cell : below) {
            addCellElement(cell.deriveCellElement(cell.getColumn(), cell.getRow() + count));
        }
        for (DefaultTemplateCellElement cell : source) {
            for (int i = 1; i <= count; i++) {
                addCellElement(insertedCell(cell, row + i));
            }
        }
    }

    private static DefaultTemplateCellElement insertedCell(DefaultTemplateCellElement cell, int row) throws WriteException {
        DefaultTemplateCellElement inserted = cell.deriveCellElement(cell.getColumn(), row);
        CellInsertPolicyAttr policy = cell.getCellInsertPolicyAttr();
        inserted.setValue(policy == null ? null : policy.insertValue(cell.getValue()));
        if (cell.getWidget() instanceof DictionaryContainer) {
            try {
                inserted.setWidget(((DictionaryContainer) cell.getWidget()).moveToRow(cell.getRow(), row));
            } catch (CloneNotSupportedException e) {
                throw new WriteException(e.getMessage());
            }
        }
        return inserted;
    }
}
