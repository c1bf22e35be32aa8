// Stand-in for the absent report-server runtime.
package com.fr.stable.web;

import com.fr.web.Browser;

import javax.servlet.http.HttpServletRequest;

/**
 * What output needs to know of the request it answers: the request, its session and the
 * resolution to draw at.
 */
public abstract class Repository {
    private final HttpServletRequest request;

    private final String sessionID;

    private final int resolution;

    protected Repository(HttpServletRequest request, String sessionID, int resolution) {
        this.request = request;
        this.sessionID = sessionID;
        this.resolution = resolution;
    }

    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    public String getSessionID() {
        return sessionID;
    }

    public int getResolution() {
        return resolution;
    }

    public Browser getBrowser() {
        return Browser.resolve(request);
    }
}
