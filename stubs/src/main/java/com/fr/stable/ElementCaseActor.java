// Stand-in for the absent report-server runtime.
package com.fr.stable;

import com.fr.report.core.sheet.ReportSheetExecuter;
import com.fr.report.report.AbstractECReport;
import com.fr.report.worksheet.ElementCaseResultWorkSheet;

/**
 * Runs the element cases of a form.
 */
public class ElementCaseActor extends Actor {
    public AbstractECReport createResultReport(ReportSheetExecuter executer) {
        return new ElementCaseResultWorkSheet(executer);
    }
}
