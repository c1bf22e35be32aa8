// Stand-in for the absent report-server runtime.
package com.fr.stable;

import com.fr.report.core.sheet.ReportSheetExecuter;
import com.fr.report.report.AbstractECReport;
import com.fr.report.worksheet.PageRWorkSheet;

/**
 * Runs a report for the analysis view; its sheets run as they do for pages.
 */
public class ViewActor extends Actor {
    public AbstractECReport createResultReport(ReportSheetExecuter executer) {
        return new PageRWorkSheet();
    }
}
