// Stand-in for the absent report-server runtime.
package com.fr.stable.fun;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs before a report or form of a session is shown.
 */
public interface ReportPretreatment {
    void pretreat(HttpServletRequest request, HttpServletResponse response, String sessionID);
}
