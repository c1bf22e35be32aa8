// Stand-in for the absent report-server runtime.
package com.fr.web.request;

import javax.servlet.http.HttpServletRequest;

/**
 * The request a reportlet answers.
 */
public class ReportletRequest {
    private final HttpServletRequest request;

    ReportletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getRequest() {
        return request;
    }
}
