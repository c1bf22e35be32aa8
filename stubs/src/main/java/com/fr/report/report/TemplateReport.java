// Stand-in for the absent report-server runtime.
package com.fr.report.report;

import com.fr.data.TableDataSource;
import com.fr.privilege.finegrain.WorkSheetPrivilegeControl;

/**
 * A sheet of a report template.
 */
public interface TemplateReport extends Report {
    Object clone() throws CloneNotSupportedException;

    /**
     * Whether the sheet is a grid of cells.
     */
    boolean isElementCaseReport();

    WorkSheetPrivilegeControl getWorkSheetPrivilegeControl();

    TableDataSource getTableDataSource();
}
