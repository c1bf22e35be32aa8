// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

/**
 * A custom role's grant of a home page; it also keeps the role's name.
 */
public class CustomRoleHomePagePrivilege extends RoleHomePagePrivilege {
    private String roleName;

    public CustomRoleHomePagePrivilege(long id) {
        setId(id);
    }

    public CustomRoleHomePagePrivilege(long roleId, long homePageId, long view, String roleName) {
        super(homePageId, view);
        setRoleId(roleId);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
