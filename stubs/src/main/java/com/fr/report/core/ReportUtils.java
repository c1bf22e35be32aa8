// Stand-in for the absent report-server runtime.
package com.fr.report.core;

import com.fr.base.Formula;
import com.fr.report.cell.CellElement;
import com.fr.report.report.Report;
import com.fr.script.Calculator;
import com.fr.script.CalculatorNameSpace;
import com.fr.stable.UtilEvalError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ReportUtils {
    private ReportUtils() {
    }

    /**
     * Works the formulas of the cells out again, the parameters seen before the calculator's own
     * names; gives the cells whose formulas were worked out.
     */
    public static List recalculate(Report report, Calculator calculator, Map parameterMap, Iterator cells, boolean parameterMapChanged) {
        calculator.pushNameSpace(new CalculatorNameSpace(Calculator.createCalculator(parameterMap)));
        List<CellElement> recalculated = new ArrayList<CellElement>();
        while (cells.hasNext()) {
            CellElement cell = (CellElement) cells.next();
            if (cell.getValue() instanceof Formula) {
                Formula formula = (Formula) cell.getValue();
                try {
                    formula.setResult(calculator.eval(formula.getContent()));
                } catch (UtilEvalError e) {
                    formula.setResult(null);
                }
                recalculated.add(cell);
            }
        }
        return recalculated;
    }
}
