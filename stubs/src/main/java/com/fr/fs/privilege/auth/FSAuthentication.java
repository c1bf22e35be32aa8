// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.auth;

import com.fr.fs.base.entity.UserInfo;

/**
 * A user logged in to the platform; the session keeps it as fr_fs_auth_key.
 */
public class FSAuthentication {
    private final UserInfo userInfo;

    private boolean root;

    private boolean authenticated;

    private Object authorities;

    public FSAuthentication(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setAuthorities(Object authorities) {
        this.authorities = authorities;
    }
}
