// Stand-in for the absent report-server runtime.
package com.fr.report.core.sheet;

import com.fr.cache.list.IntList;
import com.fr.stable.ListMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Runs the prepared sheets of a book one by one, in index order.
 */
public abstract class SequenceExecuter {
    protected ListMap nameListMap;

    /** 1 for each sheet that has run or needs no run. */
    protected IntList executed_mark;

    protected ArrayList executer_list;

    protected ArrayList exe_info_list;

    protected ArrayList exe_start_time_list;

    protected Map parameterMap;

    protected int current_index;

    /**
     * Moves to the next sheet that has an executer and has not run; false when none is left.
     */
    protected boolean next() {
        for (int i = 0; i < executed_mark.size(); i++) {
            if (executed_mark.get(i) == 0 && executer_list.get(i) != null) {
                current_index = i;
                return true;
            }
        }
        return false;
    }

    protected SheetExecuter getExecuter() {
        return (SheetExecuter) executer_list.get(current_index);
    }

    /**
     * Runs the current sheet and keeps its result.
     */
    protected void execute(SheetExecuter sheetExecuter) {
        addExecute4Result(sheetExecuter, execute4Expand(sheetExecuter));
        executed_mark.set(current_index, 1);
    }

    protected abstract long execute4Expand(SheetExecuter sheetExecuter);

    protected abstract void addExecute4Result(SheetExecuter sheetExecuter, long expandTime);
}
