// Stand-in for the absent report-server runtime.
package com.fr.report.elementcase;

import com.fr.base.DynamicUnitList;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.stable.unit.FU;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * A grid of cells kept by column and row, with its row heights and column widths.
 */
public abstract class AbstractElementCase implements XMLReadable, Cloneable {
    /** Cells keyed by row, then column, so they iterate row by row. */
    private TreeMap<Long, CellElement> cells = new TreeMap<Long, CellElement>();

    private DynamicUnitList rowHeights = new DynamicUnitList(FU.valueOfPix(19, 96));

    private DynamicUnitList columnWidths = new DynamicUnitList(FU.valueOfPix(72, 96));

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

    public DynamicUnitList getRowHeightList_DEC() {
        return rowHeights;
    }

    public DynamicUnitList getColumnWidthList_DEC() {
        return columnWidths;
    }

    /**
     * Gives the other case this one's row heights and column widths; cells are not copied.
     */
    public void cloneWithoutCellCase(AbstractElementCase other) throws CloneNotSupportedException {
        other.rowHeights = (DynamicUnitList) rowHeights.clone();
        other.columnWidths = (DynamicUnitList) columnWidths.clone();
    }

    /**
     * The sizes set, in an ElementCase tag, then the cells in a CellElementList tag.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ElementCase");
        writeSizes(writer, "RowHeight", rowHeights);
        writeSizes(writer, "ColumnWidth", columnWidths);
        writer.end();
        writer.startTAG("CellElementList");
        for (CellElement cell : cells.values()) {
            ((DefaultTemplateCellElement) cell).writeXML(writer);
        }
        writer.end();
    }

    private static void writeSizes(XMLPrintWriter writer, String tag, DynamicUnitList list) {
        for (int i = 0; i < list.size(); i++) {
            writer.startTAG(tag);
            writer.attr("i", i);
            writer.attr("v", list.get(i).toFU());
            writer.end();
        }
    }

    /**
     * Reads the row heights and column widths the ElementCase tag holds.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && ("RowHeight".equals(reader.getTagName()) || "ColumnWidth".equals(reader.getTagName()))) {
            DynamicUnitList list = "RowHeight".equals(reader.getTagName()) ? rowHeights : columnWidths;
            list.set(reader.getAttrAsInt("i", 0), FU.getInstance(reader.getAttrAsLong("v", 0)));
        }
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractElementCase copy = (AbstractElementCase) super.clone();
        copy.cells = new TreeMap<Long, CellElement>(cells);
        cloneWithoutCellCase(copy);
        return copy;
    }
}
