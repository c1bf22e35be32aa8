// Stand-in for the absent report-server runtime.
package com.fr.web.core.reportcase;

import com.fr.report.report.AbstractECReport;

/**
 * One page of rows of a sheet being filled in.
 */
public class WebWriteByPageReportCase extends WebReportCase {
    private int pageStartRow;

    public WebWriteByPageReportCase() {
    }

    public WebWriteByPageReportCase(AbstractECReport sheet, int resolution, int pageStartRow, int pageEndRow) {
        super(sheet, resolution, pageStartRow, pageEndRow);
        this.pageStartRow = pageStartRow;
    }

    /**
     * The sheet row the page starts at.
     */
    public int getPageStartRow() {
        return pageStartRow;
    }
}
