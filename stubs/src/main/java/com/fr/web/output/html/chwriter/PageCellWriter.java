// Stand-in for the absent report-server runtime.
package com.fr.web.output.html.chwriter;

import com.fr.base.Formula;
import com.fr.report.cell.CellElement;
import com.fr.report.stable.ReportSettings;
import com.fr.stable.html.Tag;
import com.fr.stable.web.Repository;

/**
 * Writes the cells of a page as table cells.
 */
public class PageCellWriter {
    private boolean quirksModel;

    /**
     * The repository, first row, settings and flag are taken for the callers; this writer needs
     * only the cells.
     */
    public PageCellWriter(Repository repository, int startRow, ReportSettings settings, boolean flag) {
    }

    public void setQuickModel(boolean quirksModel) {
        this.quirksModel = quirksModel;
    }

    /**
     * A table cell with the text of the cell, its spans and, outside quirks mode, its size.
     */
    public Tag writeCell(CellElement cell, int width, int height) {
        Tag td = new Tag("td");
        if (cell.getColumnSpan() > 1) {
            td.attr("colspan", String.valueOf(cell.getColumnSpan()));
        }
        if (cell.getRowSpan() > 1) {
            td.attr("rowspan", String.valueOf(cell.getRowSpan()));
        }
        if (!quirksModel) {
            td.css("width", width + "px").css("height", height + "px");
        }
        Object value = cell.getValue() instanceof Formula ? ((Formula) cell.getValue()).getResult() : cell.getValue();
        return td.text(value == null ? "" : value.toString());
    }
}
