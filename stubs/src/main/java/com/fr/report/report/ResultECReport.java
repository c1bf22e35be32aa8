// Stand-in for the absent report-server runtime.
package com.fr.report.report;

import com.fr.main.FineBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.page.ReportHFProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.report.core.ReportHF;

import java.util.Map;

/**
 * A grid sheet of a report that has run.
 */
public interface ResultECReport extends ResultReport {
    Object clone() throws CloneNotSupportedException;

    ReportHFProvider getHeader(int pageIndex);

    ReportHFProvider getFooter(int pageIndex);

    void setHeader(int pageIndex, ReportHF header);

    void setFooter(int pageIndex, ReportHF footer);

    ReportSettingsProvider getReportSettings();

    void setReportSettings(ReportSettingsProvider reportSettings);

    FineBook getBook();

    ResultWorkBook getResultWorkBook();

    void setResultWorkBook(ResultWorkBook book);

    void recalculate(Report report, Map parameterMap);

    int[] getRowMappingArray();

    int[] getColumnMappingArray();
}
