// Stand-in for the absent report-server runtime.
package com.fr.report.core.sheet;

import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.ResultReport;
import com.fr.report.report.TemplateReport;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.stable.Actor;

import java.util.Map;

/**
 * Collects the results of one workbook run with one actor.
 */
public class WorkBookExecuter {
    private final WorkBook book;

    private final Actor actor;

    private final ResultWorkBook result;

    public WorkBookExecuter(WorkBook book, Map parameterMap, Actor actor) {
        this.book = book;
        this.actor = actor;
        this.result = actor.createResultWorkBook();
    }

    public Actor getExeType() {
        return actor;
    }

    /**
     * Runs a sheet that is not a grid of cells. This engine draws nothing, so the result is the
     * actor's empty sheet under the sheet's name.
     */
    public ResultReport execute(int index, TemplateReport report) {
        AbstractECReport sheet = actor.createResultReport(null);
        sheet.getBlock().setBlockName(book.getReportName(index));
        addResult(index, sheet);
        return (ResultReport) sheet;
    }

    public void addResult(int index, Object report) {
        if (report instanceof AbstractECReport) {
            ((AbstractECReport) report).setBook(result);
        }
        result.setReport(index, book.getReportName(index), (ResultReport) report);
    }

    /**
     * The cells of the result at the index, or null when there is none yet.
     */
    public ResultElementCase getResultByIndex(int index) {
        ResultReport report = index < result.getReportCount() ? result.getReport(index) : null;
        if (report instanceof AbstractECReport && ((AbstractECReport) report).getBlock() instanceof ResultElementCase) {
            return (ResultElementCase) ((AbstractECReport) report).getBlock();
        }
        return null;
    }

    public ResultWorkBook result() {
        return result;
    }
}
