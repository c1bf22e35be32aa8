// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

public class CustomRoleESPrivilege extends RoleESPrivilege {
    public CustomRoleESPrivilege(long id) {
        setId(id);
    }
}
