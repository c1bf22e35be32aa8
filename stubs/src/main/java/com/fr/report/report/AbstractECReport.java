// Stand-in for the absent report-server runtime.
package com.fr.report.report;

import com.fr.base.DynamicUnitList;
import com.fr.main.FineBook;
import com.fr.page.ReportHFProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.block.ElementCaseBlockImplement;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.core.ReportHF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A sheet whose cells live in its block, with its book, page settings, headers and footers.
 */
public abstract class AbstractECReport implements Cloneable {
    protected ElementCaseBlockImplement block = createElementCaseBlockImplement();

    private FineBook book;

    private ReportSettingsProvider reportSettings;

    private Map<Integer, ReportHF> headers = new HashMap<Integer, ReportHF>();

    private Map<Integer, ReportHF> footers = new HashMap<Integer, ReportHF>();

    private List<FloatElement> floats = new ArrayList<FloatElement>();

    protected ElementCaseBlockImplement createElementCaseBlockImplement() {
        return new ElementCaseBlockImplement();
    }

    public ElementCaseBlockImplement getBlock() {
        return block;
    }

    public FineBook getBook() {
        return book;
    }

    public void setBook(FineBook book) {
        this.book = book;
    }

    public ReportSettingsProvider getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettingsProvider reportSettings) {
        this.reportSettings = reportSettings;
    }

    public ReportHFProvider getHeader(int pageIndex) {
        return headers.get(pageIndex);
    }

    public void setHeader(int pageIndex, ReportHF header) {
        headers.put(pageIndex, header);
    }

    public ReportHFProvider getFooter(int pageIndex) {
        return footers.get(pageIndex);
    }

    public void setFooter(int pageIndex, ReportHF footer) {
        footers.put(pageIndex, footer);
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

    public void addFloatElement(FloatElement element) {
        floats.add(element);
    }

    public Iterator floatIterator() {
        return floats.iterator();
    }

    public int getRowCount() {
        return block.getRowCount();
    }

    public int getColumnCount() {
        return block.getColumnCount();
    }

    public DynamicUnitList getRowHeightList_DEC() {
        return block.getRowHeightList_DEC();
    }

    public DynamicUnitList getColumnWidthList_DEC() {
        return block.getColumnWidthList_DEC();
    }

    /**
     * A copy with this sheet's settings, block name and sizes but no cells.
     */
    public Object cloneWithoutCellCase() throws CloneNotSupportedException {
        AbstractECReport copy = (AbstractECReport) super.clone();
        copy.block = createElementCaseBlockImplement();
        copy.block.setBlockName(block.getBlockName());
        block.cloneWithoutCellCase(copy.block);
        copy.takePagePartsOf(this);
        return copy;
    }

    /**
     * Takes the headers, footers and floats of another sheet, as a copy takes its original's and a
     * run's result its template's.
     */
    public void takePagePartsOf(AbstractECReport other) {
        headers = new HashMap<Integer, ReportHF>(other.headers);
        footers = new HashMap<Integer, ReportHF>(other.footers);
        floats = new ArrayList<FloatElement>(other.floats);
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractECReport copy = (AbstractECReport) super.clone();
        copy.block = (ElementCaseBlockImplement) block.clone();
        copy.takePagePartsOf(this);
        return copy;
    }
}
