// Stand-in for the absent report-server runtime.
package com.fr.page;

import com.fr.base.DynamicNumberList;
import com.fr.json.JSONObject;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.report.AbstractECReport;
import com.fr.stable.web.Repository;
import com.fr.web.output.json.JSONOutlet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The cells of a block of rows and columns of a sheet, placed from row 0 and column 0.
 */
public class ClippedECPage implements ClippedPageProvider {
    private final List<List<CellElement>> rows = new ArrayList<List<CellElement>>();

    private final List<FloatElement> floats = new ArrayList<FloatElement>();

    private int[] rowHeights = new int[0];

    private int[] columnWidths = new int[0];

    public ClippedECPage() {
    }

    public ClippedECPage(AbstractECReport sheet, int rowFrom, int rowTo, int columnFrom, int columnTo, int resolution) {
        rowHeights = new int[rowTo - rowFrom];
        for (int i = 0; i < rowHeights.length; i++) {
            rowHeights[i] = sheet.getRowHeightList_DEC().get(rowFrom + i).toPixI(resolution);
            rows.add(new ArrayList<CellElement>());
        }
        columnWidths = new int[columnTo - columnFrom];
        for (int i = 0; i < columnWidths.length; i++) {
            columnWidths[i] = sheet.getColumnWidthList_DEC().get(columnFrom + i).toPixI(resolution);
        }
        for (Iterator it = sheet.cellIterator(); it.hasNext(); ) {
            DefaultTemplateCellElement cell = (DefaultTemplateCellElement) it.next();
            if (cell.getRow() >= rowFrom && cell.getRow() < rowTo && cell.getColumn() >= columnFrom && cell.getColumn() < columnTo) {
                // A cell on the page spans no further than the page.
                DefaultTemplateCellElement piece = cell.deriveCellElement(cell.getColumn() - columnFrom, cell.getRow() - rowFrom);
                piece.setRowSpan(Math.min(cell.getRowSpan(), rowTo - cell.getRow()));
                piece.setColumnSpan(Math.min(cell.getColumnSpan(), columnTo - cell.getColumn()));
                rows.get(cell.getRow() - rowFrom).add(piece);
            }
        }
        for (Iterator it = sheet.floatIterator(); it.hasNext(); ) {
            FloatElement element = (FloatElement) it.next();
            if (element.getRow() >= rowFrom && element.getRow() < rowTo && element.getColumn() >= columnFrom && element.getColumn() < columnTo) {
                floats.add(element);
            }
        }
    }

    public Object output(JSONOutlet outlet, Object content, Repository repository, String detail) throws Exception {
        return outlet.clippedPageOutput(this, (JSONObject) content, detail);
    }

    public Iterator floatIterator() {
        return floats.iterator();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnWidths.length;
    }

    public Iterator getRow(int row) {
        return row < rows.size() ? rows.get(row).iterator() : Collections.emptyIterator();
    }

    public DynamicNumberList getRowHeightDynamicPixList() {
        return new DynamicNumberList(rowHeights);
    }

    public DynamicNumberList getColumnWidthDynamicPixList() {
        return new DynamicNumberList(columnWidths);
    }
}
