// Stand-in for the absent report-server runtime.
package com.fr.report.elementcase;

import com.fr.report.cell.CellElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A grid of cells kept by column and row.
 */
public abstract class AbstractElementCase implements Cloneable {
    /** Cells keyed by row, then column, so they iterate row by row. */
    private TreeMap<Long, CellElement> cells = new TreeMap<Long, CellElement>();

    private static long key(int column, int row) {
        return ((long) row << 32) | column;
    }

    public void addCellElement(CellElement cell) {
        cells.put(key(cell.getColumn(), cell.getRow()), cell);
    }

    /**
     * Adds or replaces the cell at its place; the flag is kept for callers and changes nothing here.
     */
    public void addCellElement(CellElement cell, boolean refresh) {
        addCellElement(cell);
    }

    public CellElement getCellElement(int column, int row) {
        return cells.get(key(column, row));
    }

    public boolean removeCellElement(CellElement cell) {
        return cells.remove(key(cell.getColumn(), cell.getRow()), cell);
    }

    public CellElement removeCellElement(int column, int row) {
        return cells.remove(key(column, row));
    }

    /**
     * The cells row by row; a snapshot, so the case may change while it is walked.
     */
    public Iterator cellIterator() {
        return new ArrayList<CellElement>(cells.values()).iterator();
    }

    public int getRowCount() {
        int count = 0;
        for (CellElement cell : cells.values()) {
            count = Math.max(count, cell.getRow() + cell.getRowSpan());
        }
        return count;
    }

    public int getColumnCount() {
        int count = 0;
        for (CellElement cell : cells.values()) {
            count = Math.max(count, cell.getColumn() + cell.getColumnSpan());
        }
        return count;
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractElementCase copy = (AbstractElementCase) super.clone();
        copy.cells = new TreeMap<Long, CellElement>(cells);
        return copy;
    }
}
