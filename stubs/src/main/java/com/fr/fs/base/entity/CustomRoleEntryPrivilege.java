// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

/**
 * A custom role's entry privilege; it also keeps the role's name.
 */
public class CustomRoleEntryPrivilege extends RoleEntryPrivilege {
    private String roleName;

    public CustomRoleEntryPrivilege(long id) {
        setId(id);
    }

    public CustomRoleEntryPrivilege(long roleId, int type, long entryid, long view, long authorized, long edit) {
        setRoleId(roleId);
        setType(type);
        setEntryid(entryid);
        setView(view);
        setAuthorized(authorized);
        setEdit(edit);
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
