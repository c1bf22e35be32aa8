// Stand-in for the absent report-server runtime.
package com.fr.web.request;

import javax.servlet.http.HttpServletRequest;

public final class AbstractReportletRequest {
    private AbstractReportletRequest() {
    }

    public static ReportletRequest getInstance(HttpServletRequest request) {
        return new ReportletRequest(request);
    }
}
