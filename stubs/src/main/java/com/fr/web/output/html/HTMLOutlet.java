// Stand-in for the absent report-server runtime.
package com.fr.web.output.html;

import com.fr.page.ClippedPageProvider;
import com.fr.page.ReportHFProvider;
import com.fr.page.ReportPageProvider;
import com.fr.report.cell.CellElement;
import com.fr.stable.ColumnRow;
import com.fr.stable.html.Tag;
import com.fr.stable.web.Repository;
import com.fr.web.output.html.chwriter.PageCellWriter;

import java.util.Iterator;

/**
 * Writes a page as HTML: header, a table per piece of the page, footer.
 */
public class HTMLOutlet {
    private final ReportPageProvider page;

    private final PageCellWriter writer;

    private ColumnRow frozenColumnRow;

    private boolean showHeaderAndFooter;

    public HTMLOutlet(ReportPageProvider page, PageCellWriter writer, Repository repository) {
        this.page = page;
        this.writer = writer;
    }

    public void setFrozenColumnRow(ColumnRow frozenColumnRow) {
        this.frozenColumnRow = frozenColumnRow;
    }

    public void setShowHeaderAndFooter(boolean showHeaderAndFooter) {
        this.showHeaderAndFooter = showHeaderAndFooter;
    }

    public void out(Tag parent) {
        writeHF(parent, page.getHeader(), "pageHeader");
        for (ClippedPageProvider piece : page.getPages()) {
            Tag table = new Tag("table").cls("pageTable");
            if (frozenColumnRow != null) {
                table.attr("data-frozen", frozenColumnRow.toString());
            }
            for (int row = 0; row < piece.getRowCount(); row++) {
                Tag tr = new Tag("tr").css("height", piece.getRowHeightDynamicPixList().get(row) + "px");
                for (Iterator it = piece.getRow(row); it.hasNext(); ) {
                    CellElement cell = (CellElement) it.next();
                    tr.sub(writer.writeCell(cell, piece.getColumnWidthDynamicPixList().get(cell.getColumn()),
                            piece.getRowHeightDynamicPixList().get(row)));
                }
                table.sub(tr);
            }
            parent.sub(table);
        }
        writeHF(parent, page.getFooter(), "pageFooter");
    }

    private void writeHF(Tag parent, ReportHFProvider hf, String cls) {
        if (showHeaderAndFooter && hf != null) {
            parent.sub(new Tag("div").cls(cls).text(hf.getText()));
        }
    }
}
