// Stand-in for the absent report-server runtime.
package com.fr.web.utils;

import javax.servlet.http.HttpServletRequest;

public final class WebUtils {
    private WebUtils() {
    }

    /**
     * The request parameter of that name, or null.
     */
    public static String getHTTPRequestParameter(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }
}
