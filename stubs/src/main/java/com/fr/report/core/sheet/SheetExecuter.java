// Stand-in for the absent report-server runtime.
package com.fr.report.core.sheet;

import com.fr.stable.Actor;

/**
 * Runs one sheet: first its cells, then the result sheet for the actor.
 */
public abstract class SheetExecuter {
    protected int sheetIndex;

    public void setSheetIndex(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }

    /**
     * Works out the cells; gives the time it took in milliseconds.
     */
    public abstract long execute4Expand(Actor actor);

    /**
     * The result sheet the actor makes of the worked-out cells.
     */
    public abstract Object execute4ECReport(Actor actor, long expandTime);
}
