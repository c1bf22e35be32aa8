// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CompanyRoleHomePagePrivilege extends RoleHomePagePrivilege {
    public CompanyRoleHomePagePrivilege(long id) {
        setId(id);
    }
}
