// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

/**
 * A custom role's template privilege; it also keeps the role's name.
 */
public class CustomRoleTemplatePrivilege extends RoleTemplatePrivilege {
    private String roleName;

    public CustomRoleTemplatePrivilege(long id) {
        setId(id);
    }

    public CustomRoleTemplatePrivilege(long roleId, String path, long page, long write, long design, String roleName) {
        setRoleId(roleId);
        setPath(path);
        setPage(page);
        setWrite(write);
        setDesign(design);
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
