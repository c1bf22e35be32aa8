// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.auth;

import com.fr.privilege.base.PrivilegeVote;

import javax.servlet.http.HttpServletRequest;

/**
 * Decides whether a request may go on.
 */
public abstract class BasePrivilegeFilter {
    /** How long a granted no-check hyperlink stays good: 30 minutes. */
    private static final long TIMEOUT = 30 * 60 * 1000L;

    public abstract PrivilegeVote filter(HttpServletRequest req);

    public abstract int getID();

    public long getTimeout() {
        return TIMEOUT;
    }
}
