// Stand-in for the absent report-server runtime.
package com.fr.main.workbook;

import com.fr.main.FineBook;
import com.fr.report.report.ResultReport;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheets a workbook run gave, by the index of their template sheets.
 */
public class ResultWorkBook extends FineBook {
    private final List<String> names = new ArrayList<String>();

    private final List<ResultReport> reports = new ArrayList<ResultReport>();

    public void setReport(int index, String name, ResultReport report) {
        while (reports.size() <= index) {
            names.add(null);
            reports.add(null);
        }
        names.set(index, name);
        reports.set(index, report);
    }

    public int getReportCount() {
        return reports.size();
    }

    public ResultReport getReport(int index) {
        return reports.get(index);
    }

    public ResultReport getResultReport(int index) {
        return getReport(index);
    }

    public String getReportName(int index) {
        return names.get(index);
    }
}
