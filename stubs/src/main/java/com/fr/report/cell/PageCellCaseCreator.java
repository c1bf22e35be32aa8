// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

/**
 * The creator for the cells of paged result sheets.
 */
public final class PageCellCaseCreator implements CellElementCaseCreator {
    private static final PageCellCaseCreator INSTANCE = new PageCellCaseCreator();

    private PageCellCaseCreator() {
    }

    public static CellElementCaseCreator getInstance() {
        return INSTANCE;
    }
}
