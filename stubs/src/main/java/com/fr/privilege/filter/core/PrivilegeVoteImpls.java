// Stand-in for the absent report-server runtime.
package com.fr.privilege.filter.core;

import com.fr.privilege.base.PrivilegeVote;

public final class PrivilegeVoteImpls {
    public static final PrivilegeVote SUCCESS = new PrivilegeVote("SUCCESS", true);

    /** Nobody is logged in. */
    public static final PrivilegeVote MP_AUTH_ERROR = new PrivilegeVote("MP_AUTH_ERROR", false);

    /** The permission has run out. */
    public static final PrivilegeVote MP_AUTH_TIMEOUT = new PrivilegeVote("MP_AUTH_TIMEOUT", false);

    /** The user's roles do not grant it. */
    public static final PrivilegeVote MP_ROLE_ERROR = new PrivilegeVote("MP_ROLE_ERROR", false);

    private PrivilegeVoteImpls() {
    }
}
