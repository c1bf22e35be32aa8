// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

/**
 * A custom role's department or role management privilege; it also keeps the role's name.
 */
public class CustomRoleDepAndCRolePrivilege extends RoleDepAndCRolePrivilege {
    private String roleName;

    public CustomRoleDepAndCRolePrivilege(long id) {
        setId(id);
    }

    public CustomRoleDepAndCRolePrivilege(long roleid, int type, long deporcroleid, String roleName) {
        setRoleid(roleid);
        setType(type);
        setDeporcroleid(deporcroleid);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
