// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * A role's grant of a home page; view 1 lets the role see it.
 */
public class RoleHomePagePrivilege extends DAOBean {
    private long roleId;

    private long homePageId;

    private long view;

    public RoleHomePagePrivilege() {
    }

    public RoleHomePagePrivilege(long homePageId, long view) {
        this.homePageId = homePageId;
        this.view = view;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getHomePageId() {
        return homePageId;
    }

    public void setHomePageId(long homePageId) {
        this.homePageId = homePageId;
    }

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }
}
