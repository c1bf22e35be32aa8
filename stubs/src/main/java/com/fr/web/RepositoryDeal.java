// Stand-in for the absent report-server runtime.
package com.fr.web;

import com.fr.stable.web.Repository;
import com.fr.web.core.FormSessionIDInfor;

import javax.servlet.http.HttpServletRequest;

public class RepositoryDeal extends Repository {
    public RepositoryDeal(HttpServletRequest request, FormSessionIDInfor session, int resolution) {
        super(request, session == null ? null : session.getSessionID(), resolution);
    }

    /**
     * The device the request came from, told by its User-Agent.
     */
    public Browser getDevice() {
        return getBrowser();
    }
}
