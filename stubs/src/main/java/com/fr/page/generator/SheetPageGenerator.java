// Stand-in for the absent report-server runtime.
package com.fr.page.generator;

import com.fr.page.PageGeneratorProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportPage;
import com.fr.page.ReportPageProvider;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.ResultECReport;

/**
 * Makes the whole sheet one page.
 */
public class SheetPageGenerator implements PageGeneratorProvider {
    private final ResultECReport report;

    private final PaperSettingProvider paperSetting;

    public SheetPageGenerator() {
        this(null, null);
    }

    public SheetPageGenerator(ResultECReport report, PaperSettingProvider paperSetting) {
        this.report = report;
        this.paperSetting = paperSetting;
    }

    public ReportPageProvider[] getReportPages() {
        AbstractECReport sheet = (AbstractECReport) report;
        return new ReportPageProvider[]{new ReportPage(report, paperSetting, 0, 0, sheet.getRowCount(), 0, sheet.getColumnCount())};
    }
}
