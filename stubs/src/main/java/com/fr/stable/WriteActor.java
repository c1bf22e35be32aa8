// Stand-in for the absent report-server runtime.
package com.fr.stable;

import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.core.sheet.ReportSheetExecuter;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.WriteECReport;
import com.fr.write.main.WriteRWorkBook;

/**
 * Runs a report for filling in: each sheet becomes a write sheet.
 */
public class WriteActor extends Actor {
    public ResultWorkBook createResultWorkBook() {
        return new WriteRWorkBook();
    }

    public AbstractECReport createResultReport(ReportSheetExecuter executer) {
        return new WriteECReport();
    }
}
