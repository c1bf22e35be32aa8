// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CompanyRoleDataConnectionPrivilege extends RoleDataConnectionPrivilege {
    public CompanyRoleDataConnectionPrivilege(long id) {
        setId(id);
    }
}
