// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CompanyRoleTemplatePrivilege extends RoleTemplatePrivilege {
    public CompanyRoleTemplatePrivilege(long id) {
        setId(id);
    }
}
