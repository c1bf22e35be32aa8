// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TemplateUtils {
    private static final Pattern NAME = Pattern.compile("\\$\\{(\\w+)\\}");

    private TemplateUtils() {
    }

    /**
     * The text with each ${name} replaced by what the calculator gives for it.
     */
    public static String render(String text, Calculator calculator) throws UtilEvalError {
        Matcher matcher = NAME.matcher(text);
        StringBuffer rendered = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(rendered, Matcher.quoteReplacement(String.valueOf(calculator.eval(matcher.group(1)))));
        }
        matcher.appendTail(rendered);
        return rendered.toString();
    }
}
