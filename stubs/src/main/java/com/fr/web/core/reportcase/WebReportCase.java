// Stand-in for the absent report-server runtime.
package com.fr.web.core.reportcase;

import com.fr.base.DynamicNumberList;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.report.AbstractECReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of a sheet as the web shows them, sized in pixels at a resolution; rows counted from the
 * first one shown.
 */
public class WebReportCase {
    private final List<List<CellElement>> rows = new ArrayList<List<CellElement>>();

    private int[] rowHeights = new int[0];

    private int[] columnWidths = new int[0];

    public WebReportCase() {
    }

    public WebReportCase(AbstractECReport sheet, int resolution) {
        this(sheet, resolution, 0, sheet.getRowCount());
    }

    protected WebReportCase(AbstractECReport sheet, int resolution, int rowFrom, int rowTo) {
        rowHeights = new int[rowTo - rowFrom];
        for (int i = 0; i < rowHeights.length; i++) {
            rowHeights[i] = sheet.getRowHeightList_DEC().get(rowFrom + i).toPixI(resolution);
            rows.add(new ArrayList<CellElement>());
        }
        columnWidths = new int[sheet.getColumnCount()];
        for (int i = 0; i < columnWidths.length; i++) {
            columnWidths[i] = sheet.getColumnWidthList_DEC().get(i).toPixI(resolution);
        }
        for (Iterator it = sheet.cellIterator(); it.hasNext(); ) {
            DefaultTemplateCellElement cell = (DefaultTemplateCellElement) it.next();
            if (cell.getRow() >= rowFrom && cell.getRow() < rowTo) {
                rows.get(cell.getRow() - rowFrom).add(cell.deriveCellElement(cell.getColumn(), cell.getRow() - rowFrom));
            }
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnWidths.length;
    }

    public Iterator<CellElement> getRow(int row) {
        return rows.get(row).iterator();
    }

    public DynamicNumberList getRowHeightDynamicPixList() {
        return new DynamicNumberList(rowHeights);
    }

    public DynamicNumberList getColumnWidthDynamicPixList() {
        return new DynamicNumberList(columnWidths);
    }

    /**
     * The width of the columns from one, over a span.
     */
    public int getColumnWidth(int column, int span) {
        return sum(columnWidths, column, span);
    }

    public int getRowPixHeight(int row, int span) {
        return sum(rowHeights, row, span);
    }

    /**
     * The width of all columns.
     */
    public int getColWidth() {
        return sum(columnWidths, 0, columnWidths.length);
    }

    /**
     * The height of all rows.
     */
    public int getRowHeight() {
        return sum(rowHeights, 0, rowHeights.length);
    }

    private static int sum(int[] sizes, int from, int count) {
        int sum = 0;
        for (int i = from; i < from + count && i < sizes.length; i++) {
            sum += sizes[i];
        }
        return sum;
    }
}
