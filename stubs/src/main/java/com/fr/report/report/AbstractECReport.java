// Stand-in for the absent report-server runtime.
package com.fr.report.report;

import com.fr.report.block.ElementCaseBlockImplement;
import com.fr.report.cell.CellElement;

import java.util.Iterator;

/**
 * A sheet whose cells live in its block.
 */
public abstract class AbstractECReport implements Cloneable {
    protected ElementCaseBlockImplement block = createElementCaseBlockImplement();

    protected ElementCaseBlockImplement createElementCaseBlockImplement() {
        return new ElementCaseBlockImplement();
    }

    public ElementCaseBlockImplement getBlock() {
        return block;
    }

    public void addCellElement(CellElement cell) {
        block.addCellElement(cell);
    }

    public void addCellElement(CellElement cell, boolean refresh) {
        block.addCellElement(cell, refresh);
    }

    public CellElement getCellElement(int column, int row) {
        return block.getCellElement(column, row);
    }

    public boolean removeCellElement(CellElement cell) {
        return block.removeCellElement(cell);
    }

    public CellElement removeCellElement(int column, int row) {
        return block.removeCellElement(column, row);
    }

    public Iterator cellIterator() {
        return block.cellIterator();
    }

    public int getRowCount() {
        return block.getRowCount();
    }

    public int getColumnCount() {
        return block.getColumnCount();
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractECReport copy = (AbstractECReport) super.clone();
        copy.block = (ElementCaseBlockImplement) block.clone();
        return copy;
    }
}
