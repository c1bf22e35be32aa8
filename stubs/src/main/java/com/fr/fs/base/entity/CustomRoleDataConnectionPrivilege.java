// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

/**
 * A custom role's data connection privilege; it also keeps the role's name.
 */
public class CustomRoleDataConnectionPrivilege extends RoleDataConnectionPrivilege {
    private String roleName;

    public CustomRoleDataConnectionPrivilege(long id) {
        setId(id);
    }

    public CustomRoleDataConnectionPrivilege(long roleId, String name, long view, String roleName) {
        setRoleId(roleId);
        setName(name);
        setView(view);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
