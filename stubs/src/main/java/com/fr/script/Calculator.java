// Stand-in for the absent report-server runtime.
package com.fr.script;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates names: its parameters first, then the name spaces pushed onto it, the latest first.
 * It also carries attributes keyed by class for the code it is handed to.
 */
public class Calculator extends CalculatorProvider {
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    private final Map<Class, Object> attributes = new HashMap<Class, Object>();

    private final List<CalculatorNameSpace> nameSpaces = new ArrayList<CalculatorNameSpace>();

    /** The parameters of the book running on this thread. */
    private static final ThreadLocal<Map> RUN_PARAMETERS = new ThreadLocal<Map>();

    /**
     * A calculator that knows the parameters of the book running on this thread, if any.
     */
    public static Calculator createCalculator() {
        return createCalculator(RUN_PARAMETERS.get());
    }

    /**
     * Makes the parameters those of the book running on this thread (null: none runs), and
     * gives back the ones before.
     */
    public static Map setRunParameters(Map parameters) {
        Map before = RUN_PARAMETERS.get();
        RUN_PARAMETERS.set(parameters);
        return before;
    }

    public static Calculator createCalculator(Map parameters) {
        Calculator calculator = new Calculator();
        if (parameters != null) {
            calculator.parameters.putAll(parameters);
        }
        return calculator;
    }

    public void setAttribute(Class key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(Class key) {
        return attributes.get(key);
    }

    public void removeAttribute(Class key) {
        attributes.remove(key);
    }

    public void pushNameSpace(CalculatorNameSpace nameSpace) {
        nameSpaces.add(nameSpace);
    }

    public void removeNameSpace(CalculatorNameSpace nameSpace) {
        nameSpaces.remove(nameSpace);
    }

    /**
     * The value of a name; a leading "=" or "$" is dropped. An unknown name is an error.
     */
    public Object eval(String name) throws UtilEvalError {
        String key = name.replaceFirst("^=?\\$?", "");
        if (parameters.containsKey(key)) {
            return parameters.get(key);
        }
        for (int i = nameSpaces.size() - 1; i >= 0; i--) {
            Object value = nameSpaces.get(i).getVariable(key);
            if (value != null) {
                return value;
            }
        }
        throw new UtilEvalError("unknown name: " + key);
    }
}
