// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.stable.DependenceProvider;
import com.fr.stable.script.CalculatorProvider;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A cell value worked out when the report runs; this engine evaluates formulas that name a
 * parameter, such as "=$month".
 */
public class Formula implements DependenceProvider, Cloneable {
    private static final Pattern PARAMETER = Pattern.compile("\\$(\\w+)");

    private final String content;

    private Object result;

    public Formula(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String[] dependence(CalculatorProvider calculator) {
        Set<String> names = new LinkedHashSet<String>();
        Matcher matcher = PARAMETER.matcher(content);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names.toArray(new String[names.size()]);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return content;
    }
}
