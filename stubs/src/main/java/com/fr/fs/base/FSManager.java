// Stand-in for the absent report-server runtime.
package com.fr.fs.base;

import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;

/**
 * The platform's keeper: it lets in whoever has logged in.
 */
public final class FSManager {
    private static final FSManager KEEPER = new FSManager();

    private FSManager() {
    }

    public static FSManager getFSKeeper() {
        return KEEPER;
    }

    public PrivilegeVote access(FSAuthentication authentication) {
        return authentication != null && authentication.isAuthenticated() ? PrivilegeVoteImpls.SUCCESS : PrivilegeVoteImpls.MP_AUTH_ERROR;
    }
}
