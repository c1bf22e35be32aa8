// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

/**
 * A custom role's module privilege; it also keeps the role's name.
 */
public class CustomRoleModulePrivilege extends RoleModulePrivilege {
    private String roleName;

    public CustomRoleModulePrivilege(long id) {
        setId(id);
    }

    public CustomRoleModulePrivilege(long roleId, long moduleid, long view, long authorized, String roleName) {
        setRoleId(roleId);
        setModuleid(moduleid);
        setView(view);
        setAuthorized(authorized);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
