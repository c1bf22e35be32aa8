// Stand-in for the absent report-server runtime.
package com.fr.report.core.A;

import com.fr.base.Formula;
import com.fr.data.TableDataSource;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.core.sheet.SheetExecuter;
import com.fr.report.worksheet.WorkSheet;
import com.fr.script.Calculator;
import com.fr.stable.Actor;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.ColumnRowRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works out the cells of a sheet: a formula naming a parameter gets its value, other values stay.
 */
public abstract class H extends SheetExecuter {
    public Calculator calculator;

    protected final WorkSheet sheet;

    protected final List<A_2> results = new ArrayList<A_2>();

    protected H(WorkSheet sheet, Map parameterMap, Object tableDataSource) {
        this.sheet = sheet;
        this.calculator = Calculator.createCalculator(parameterMap);
        calculator.setAttribute(TableDataSource.class, tableDataSource);
    }

    public long execute4Expand(Actor actor) {
        long start = System.currentTimeMillis();
        results.clear();
        for (Iterator it = sheet.cellIterator(); it.hasNext(); ) {
            DefaultTemplateCellElement cell = (DefaultTemplateCellElement) it.next();
            A_2 result = new A_2(cell.getColumn(), cell.getRow(), evaluate(cell.getValue()));
            result.setColumnSpan(cell.getColumnSpan());
            result.setRowSpan(cell.getRowSpan());
            result.setCellExpandAttr(cell.getCellExpandAttr());
            result.setCellInsertPolicyAttr(cell.getCellInsertPolicyAttr());
            result.setWidget(cell.getWidget());
            result.setPresent(cell.getPresent());
            result.setHighlightGroup(cell.getHighlightGroup());
            result.setStyle(cell.getStyle());
            result.setCellGUIAttr(cell.getCellGUIAttr());
            results.add(result);
        }
        return System.currentTimeMillis() - start;
    }

    private Object evaluate(Object value) {
        if (!(value instanceof Formula)) {
            return value;
        }
        Formula formula = new Formula(((Formula) value).getContent());
        try {
            formula.setResult(calculator.eval(formula.getContent()));
        } catch (UtilEvalError e) {
            formula.setResult(null);
        }
        return formula;
    }

    /**
     * The worked-out cells whose place lies in the range.
     */
    public A_2[] A(Object range) {
        List<A_2> found = new ArrayList<A_2>();
        for (A_2 cell : results) {
            if (((ColumnRowRange) range).contains(cell.getColumn(), cell.getRow())) {
                found.add(cell);
            }
        }
        return found.toArray(new A_2[found.size()]);
    }
}
