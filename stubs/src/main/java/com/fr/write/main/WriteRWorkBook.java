// Stand-in for the absent report-server runtime.
package com.fr.write.main;

import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.report.WriteECReport;

/**
 * The result of a run for filling in.
 */
public class WriteRWorkBook extends ResultWorkBook {
    public WriteECReport getWriteReport(int index) {
        return (WriteECReport) getReport(index);
    }
}
