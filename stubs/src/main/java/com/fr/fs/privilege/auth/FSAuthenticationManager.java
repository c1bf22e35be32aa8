// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.auth;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public final class FSAuthenticationManager {
    private FSAuthenticationManager() {
    }

    /**
     * The login kept in the request's session (fr_fs_auth_key), or null.
     */
    public static FSAuthentication exAuth4FineServer(HttpServletRequest req) {
        HttpSession session = req.getSession(false);
        return session == null ? null : (FSAuthentication) session.getAttribute("fr_fs_auth_key");
    }
}
