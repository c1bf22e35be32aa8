// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CompanyRoleModulePrivilege extends RoleModulePrivilege {
    public CompanyRoleModulePrivilege(long id) {
        setId(id);
    }
}
