// Stand-in for the absent report-server runtime.
package com.fr.privilege.session;

import com.fr.fs.privilege.base.FServicePrivilegeLoader;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class PrivilegeInfoSessionMananger {
    private PrivilegeInfoSessionMananger() {
    }

    /**
     * Keeps who logged in and the names of the roles (joined by "&&") in the session, as
     * fr_username and fr_authority.
     */
    public static void login(FServicePrivilegeLoader loader, HttpSession session, HttpServletResponse res) {
        session.setAttribute("fr_username", loader.getUsername());
        String[] roles = loader.getRoleNames();
        session.setAttribute("fr_authority", roles == null ? null : String.join("&&", roles));
    }
}
