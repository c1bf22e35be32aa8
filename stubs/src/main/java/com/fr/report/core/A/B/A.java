// Stand-in for the absent report-server runtime.
package com.fr.report.core.A.B;

import com.fr.form.FormProvider;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.worksheet.FormElementCase;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.ElementCaseActor;

import java.util.Iterator;
import java.util.Map;

/**
 * Runs the element cases of a form as the sheets of one book, each named as its case.
 */
public class A {
    private final FormProvider form;

    private final Map parameterMap;

    public A(FormProvider form, Map parameterMap) {
        this.form = form;
        this.parameterMap = parameterMap;
    }

    public ResultWorkBook B() {
        WorkBook book = new WorkBook();
        for (FormElementCase elementCase : form.getElementCases()) {
            WorkSheet sheet = new WorkSheet();
            sheet.setTableDataSource(form);
            sheet.setReportSettings(elementCase.getReportSettings());
            try {
                elementCase.cloneWithoutCellCase(sheet);
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            for (Iterator it = elementCase.cellIterator(); it.hasNext(); ) {
                sheet.addCellElement((CellElement) it.next());
            }
            book.addReport(elementCase.getName(), sheet);
        }
        return book.execute(parameterMap, new ElementCaseActor());
    }
}
