// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import com.fr.form.FormElementCaseResultProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * A session that keeps the results of the element cases it ran, by their names.
 */
public class WidgetSessionIDInfor extends SessionIDInfor {
    private final Map<Object, FormElementCaseResultProvider> results = new HashMap<Object, FormElementCaseResultProvider>();

    public WidgetSessionIDInfor() {
    }

    public WidgetSessionIDInfor(String sessionID, Map parameterMap) {
        super(sessionID, parameterMap);
    }

    public FormElementCaseResultProvider getElementCaseResult(String name) {
        return results.get(name);
    }

    public void putElementCaseResult(Object name, FormElementCaseResultProvider result) {
        results.put(name, result);
    }
}
