// Stand-in for the absent report-server runtime.
package com.fr.stable;

import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.report.report.WriteECReport;
import com.fr.report.worksheet.WorkSheet;
import com.fr.write.main.WriteRWorkBook;

import java.util.Map;

/**
 * Runs a report for filling in: each sheet becomes a write sheet.
 */
public class WriteActor extends Actor {
    public ResultWorkBook createResultWorkBook() {
        return new WriteRWorkBook();
    }

    public ResultReport executeReport(TemplateReport report, Map parameterMap) {
        return new WriteECReport((WorkSheet) report);
    }
}
