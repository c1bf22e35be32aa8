// Stand-in for the absent report-server runtime.
package com.fr.report.cell.cellattr.highlight;

import com.fr.base.Formula;
import com.fr.stable.DependenceProvider;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Conditions under which a cell is shown otherwise.
 */
public class HighlightGroup implements DependenceProvider {
    private final Formula[] conditions;

    public HighlightGroup(Formula... conditions) {
        this.conditions = conditions;
    }

    public String[] dependence(CalculatorProvider calculator) {
        List<String> names = new ArrayList<String>();
        for (Formula condition : conditions) {
            names.addAll(Arrays.asList(condition.dependence(calculator)));
        }
        return names.toArray(new String[names.size()]);
    }
}
