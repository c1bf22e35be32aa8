// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CompanyRoleESPrivilege extends RoleESPrivilege {
    public CompanyRoleESPrivilege(long id) {
        setId(id);
    }
}
