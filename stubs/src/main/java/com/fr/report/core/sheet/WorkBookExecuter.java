// Stand-in for the absent report-server runtime.
package com.fr.report.core.sheet;

import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.stable.Actor;

import java.util.Map;

/**
 * Runs the sheets of one workbook with one actor and collects their results.
 */
public class WorkBookExecuter {
    private final WorkBook book;

    private final Map parameterMap;

    private final Actor actor;

    private final ResultWorkBook result;

    public WorkBookExecuter(WorkBook book, Map parameterMap, Actor actor) {
        this.book = book;
        this.parameterMap = parameterMap;
        this.actor = actor;
        this.result = actor.createResultWorkBook();
    }

    public Actor getExeType() {
        return actor;
    }

    public ResultReport execute(int index, TemplateReport report) {
        ResultReport resultReport = actor.executeReport(report, parameterMap);
        addResult(index, resultReport);
        return resultReport;
    }

    public void addResult(int index, Object report) {
        result.setReport(index, book.getReportName(index), (ResultReport) report);
    }

    public ResultWorkBook result() {
        return result;
    }
}
