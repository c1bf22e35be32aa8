// Stand-in for the absent report-server runtime.
package com.fr.report.worksheet;

import com.fr.report.cell.TemplateCellElement;
import com.fr.report.report.ECReport;
import com.fr.report.report.TemplateReport;

/**
 * A template sheet of cells.
 */
public class WorkSheet extends ECReport implements TemplateReport {
    public void addCellElement(TemplateCellElement cell) {
        super.addCellElement(cell);
    }
}
