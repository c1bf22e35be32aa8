// Stand-in for the absent report-server runtime.
package com.fr.stable;

import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.core.sheet.ReportSheetExecuter;
import com.fr.report.core.sheet.WorkBookExecuter;
import com.fr.report.report.AbstractECReport;

import java.util.Map;

/**
 * A way of running a report; the concrete actors are registered by name.
 */
public abstract class Actor {
    /**
     * Whether sheets with layer attributes are left to be calculated when they are shown.
     */
    public boolean canCalculateOnDemand() {
        return false;
    }

    public WorkBookExecuter createWorkBookExecuter(WorkBook book, Map parameterMap) {
        return new WorkBookExecuter(book, parameterMap, this);
    }

    /**
     * The book the results of this actor go into.
     */
    public ResultWorkBook createResultWorkBook() {
        return new ResultWorkBook();
    }

    /**
     * The empty result sheet this actor makes of a sheet run; an actor that does not run sheets
     * refuses.
     */
    public AbstractECReport createResultReport(ReportSheetExecuter executer) {
        throw new UnsupportedOperationException(getClass().getName() + " does not run sheets");
    }
}
