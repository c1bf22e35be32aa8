// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.base;

/**
 * What a login puts into the session: the user name and the names of the user's roles.
 */
public class FServicePrivilegeLoader {
    private final String username;

    private final String[] roleNames;

    /**
     * The user's jobs (departments and posts) are given too; the stand-in's session keeps only
     * the role names.
     */
    public FServicePrivilegeLoader(String username, String[] roleNames, Object jobs) {
        this.username = username;
        this.roleNames = roleNames;
    }

    public String getUsername() {
        return username;
    }

    public String[] getRoleNames() {
        return roleNames;
    }
}
