// Stand-in for the absent report-server runtime.
package com.fr.report.worksheet;

import com.fr.data.TableDataSource;
import com.fr.main.TemplateWorkBook;
import com.fr.privilege.finegrain.WorkSheetPrivilegeControl;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.elementcase.TemplateElementCase;
import com.fr.report.report.ECReport;

import java.util.Iterator;

/**
 * A template sheet of cells.
 */
public class WorkSheet extends ECReport implements TemplateElementCase {
    private WorkSheetPrivilegeControl privilegeControl = new WorkSheetPrivilegeControl();

    private TableDataSource tableDataSource;

    public void addCellElement(TemplateCellElement cell) {
        super.addCellElement(cell);
    }

    public boolean isElementCaseReport() {
        return true;
    }

    public WorkSheetPrivilegeControl getWorkSheetPrivilegeControl() {
        return privilegeControl;
    }

    public void setWorkSheetPrivilegeControl(WorkSheetPrivilegeControl privilegeControl) {
        this.privilegeControl = privilegeControl;
    }

    public TableDataSource getTableDataSource() {
        return tableDataSource;
    }

    public void setTableDataSource(TableDataSource tableDataSource) {
        this.tableDataSource = tableDataSource;
    }

    public TemplateWorkBook getTemplateWorkBook() {
        return (TemplateWorkBook) getBook();
    }

    public void setTemplateWorkBook(TemplateWorkBook book) {
        setBook(book);
    }

    public Iterator iteratorOfElementCase() {
        return cellIterator();
    }

    /**
     * Layered display is not kept by this engine: a sheet has no layer attributes.
     */
    public Object getLayerReportAttr() {
        return null;
    }
}
