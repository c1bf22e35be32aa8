// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import com.fr.stable.web.Repository;

import javax.servlet.http.HttpServletRequest;

public class ReportRepositoryDeal extends Repository {
    public ReportRepositoryDeal(HttpServletRequest request, SessionIDInfor session, int resolution) {
        super(request, session == null ? null : session.getSessionID(), resolution);
    }
}
