// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import com.fr.form.main.Form;

import java.util.HashMap;
import java.util.Map;

/**
 * The session of an open form.
 */
public class FormSessionIDInfor extends WidgetSessionIDInfor {
    private final Form form;

    private final String bookPath;

    private final String webTitle;

    public FormSessionIDInfor(String sessionID, Map parameterMap, Form form, String bookPath, String webTitle) {
        super(sessionID, parameterMap);
        this.form = form;
        this.bookPath = bookPath;
        this.webTitle = webTitle;
    }

    public Form getForm2Show() {
        return form;
    }

    public String getBookPath() {
        return bookPath;
    }

    public String getWebTitle() {
        return webTitle;
    }

    /**
     * The parameters the element cases run with: those of the session, in a new map.
     */
    public Map<String, Object> getParameterMap4Execute() {
        return new HashMap<String, Object>(getParameterMap());
    }
}
