// Stand-in for the absent report-server runtime.
package com.fr.report;

import com.fr.base.Formula;
import com.fr.report.cell.CellElement;
import com.fr.report.worksheet.AbstractResECWorkSheet;

import java.util.Iterator;

public final class ReportHelper {
    private ReportHelper() {
    }

    /**
     * Forgets the worked-out result of every formula of the sheet.
     */
    public static void clearFormulaResult(AbstractResECWorkSheet sheet) {
        for (Iterator it = sheet.cellIterator(); it.hasNext(); ) {
            Object value = ((CellElement) it.next()).getValue();
            if (value instanceof Formula) {
                ((Formula) value).setResult(null);
            }
        }
    }
}
