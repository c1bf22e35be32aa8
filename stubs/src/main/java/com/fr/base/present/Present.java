// Stand-in for the absent report-server runtime.
package com.fr.base.present;

import com.fr.base.Formula;
import com.fr.stable.DependenceProvider;
import com.fr.stable.script.CalculatorProvider;

/**
 * Shows a cell through a formula instead of its own value.
 */
public class Present implements DependenceProvider {
    private final Formula formula;

    public Present(Formula formula) {
        this.formula = formula;
    }

    public String[] dependence(CalculatorProvider calculator) {
        return formula.dependence(calculator);
    }
}
