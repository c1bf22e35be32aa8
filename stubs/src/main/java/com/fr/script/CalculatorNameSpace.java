// Stand-in for the absent report-server runtime.
package com.fr.script;

import com.fr.stable.UtilEvalError;

/**
 * Lets one calculator see the names another one knows.
 */
public class CalculatorNameSpace {
    private final Calculator calculator;

    public CalculatorNameSpace(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * The value of the name in the wrapped calculator, or null when it does not know it.
     */
    public Object getVariable(String name) {
        try {
            return calculator.eval(name);
        } catch (UtilEvalError e) {
            return null;
        }
    }
}
