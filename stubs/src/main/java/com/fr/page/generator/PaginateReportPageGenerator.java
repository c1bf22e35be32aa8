// Stand-in for the absent report-server runtime.
package com.fr.page.generator;

import com.fr.base.DynamicUnitList;
import com.fr.base.Margin;
import com.fr.page.PageGeneratorProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportPage;
import com.fr.page.ReportPageProvider;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.ResultECReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts a sheet into pages by the room the paper leaves inside its margins: rows down, then
 * columns across; a row or column larger than the room gets a page of its own.
 */
public class PaginateReportPageGenerator implements PageGeneratorProvider {
    private final ResultECReport report;

    private final PaperSettingProvider paperSetting;

    public PaginateReportPageGenerator() {
        this(null, null);
    }

    public PaginateReportPageGenerator(ResultECReport report, PaperSettingProvider paperSetting) {
        this.report = report;
        this.paperSetting = paperSetting;
    }

    public ReportPageProvider[] getReportPages() {
        AbstractECReport sheet = (AbstractECReport) report;
        Margin margin = paperSetting.getMargin();
        long width = paperSetting.getPaperSize().getWidth().toFU() - margin.getLeft().toFU() - margin.getRight().toFU();
        long height = paperSetting.getPaperSize().getHeight().toFU() - margin.getTop().toFU() - margin.getBottom().toFU();
        List<Integer> columnStarts = starts(sheet.getColumnWidthList_DEC(), sheet.getColumnCount(), width);
        List<Integer> rowStarts = starts(sheet.getRowHeightList_DEC(), sheet.getRowCount(), height);
        List<ReportPageProvider> pages = new ArrayList<ReportPageProvider>();
        for (int c = 0; c < columnStarts.size() - 1; c++) {
            for (int r = 0; r < rowStarts.size() - 1; r++) {
                pages.add(new ReportPage(report, paperSetting, pages.size(), rowStarts.get(r), rowStarts.get(r + 1),
                        columnStarts.get(c), columnStarts.get(c + 1)));
            }
        }
        return pages.toArray(new ReportPageProvider[pages.size()]);
    }

    /**
     * Where each page starts, and the count as the last entry.
     */
    private static List<Integer> starts(DynamicUnitList sizes, int count, long room) {
        List<Integer> starts = new ArrayList<Integer>();
        starts.add(0);
        long used = 0;
        for (int i = 0; i < count; i++) {
            long size = sizes.get(i).toFU();
            if (used > 0 && used + size > room) {
                starts.add(i);
                used = 0;
            }
            used += size;
        }
        starts.add(Math.max(count, 1));
        return starts;
    }
}
