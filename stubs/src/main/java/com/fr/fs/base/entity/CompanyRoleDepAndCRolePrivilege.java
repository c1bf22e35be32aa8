// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CompanyRoleDepAndCRolePrivilege extends RoleDepAndCRolePrivilege {
    public CompanyRoleDepAndCRolePrivilege(long id) {
        setId(id);
    }
}
