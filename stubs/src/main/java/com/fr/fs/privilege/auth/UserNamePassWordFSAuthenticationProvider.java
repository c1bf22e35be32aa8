// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.auth;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.UserDAO;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.privilege.Authentication;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.providers.AuthenticationProvider;

import java.util.Iterator;

/**
 * Checks a login against the root manager and the users of the control in use.
 */
public class UserNamePassWordFSAuthenticationProvider implements AuthenticationProvider {
    private static final UserNamePassWordFSAuthenticationProvider INSTANCE = new UserNamePassWordFSAuthenticationProvider();

    private boolean needPassword = true;

    private boolean mobileAuth;

    public static UserNamePassWordFSAuthenticationProvider getInstance() {
        return INSTANCE;
    }

    /**
     * False when another server (LDAP, HTTP) has checked the password already.
     */
    public void setNeedPassword(boolean needPassword) {
        this.needPassword = needPassword;
    }

    public void setIsMobileAuth(boolean mobileAuth) {
        this.mobileAuth = mobileAuth;
    }

    /**
     * The root manager always needs the root password. Anyone else must be a user of the control
     * in use, with the right password when it is needed, and for a mobile login one of the
     * mobile users the platform config grants. The user's role names become the authorities.
     */
    public boolean authenticate(Authentication authentication) throws Exception {
        String name = GeneralUtils.objectToString(authentication.getPrincipal());
        if (ComparatorUtils.equals(name, PrivilegeManager.getInstance().getRootManagerName())) {
            authentication.setRoot(true);
            authentication.setAuthenticated(UserControl.isRootManagerPasswordMatch(authentication.getPassWord()));
            return authentication.isAuthenticated();
        }
        UserDAO users = FSConfig.getInstance().getControl().getUserDAO();
        User user = needPassword ? users.findByUserNameAndPassWord(name, authentication.getPassWord()) : users.findByUserName(name);
        authentication.setAuthenticated(user != null && (!mobileAuth || isMobileUser(name)));
        if (authentication.isAuthenticated()) {
            authentication.setAuthorities(UserControl.getInstance().getAllSRoleNames(user.getId()));
        }
        return authentication.isAuthenticated();
    }

    private static boolean isMobileUser(String name) {
        for (Iterator it = FSConfig.getInstance().getMobileUserAuth().keys(); it.hasNext(); ) {
            if (name.equals(it.next())) {
                return true;
            }
        }
        return false;
    }
}
