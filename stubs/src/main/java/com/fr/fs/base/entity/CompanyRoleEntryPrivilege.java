// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CompanyRoleEntryPrivilege extends RoleEntryPrivilege {
    public CompanyRoleEntryPrivilege(long id) {
        setId(id);
    }
}
