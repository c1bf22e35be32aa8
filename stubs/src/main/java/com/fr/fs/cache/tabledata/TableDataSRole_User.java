// Stand-in for the absent report-server runtime.
package com.fr.fs.cache.tabledata;

import com.fr.data.dao.DAOBean;

/**
 * A user, by name, holding a custom role.
 */
public class TableDataSRole_User extends DAOBean {
    private final long sRoleId;

    private final String userName;

    public TableDataSRole_User(long id, long sRoleId, String userName) {
        setId(id);
        this.sRoleId = sRoleId;
        this.userName = userName;
    }

    public long getsRoleId() {
        return sRoleId;
    }

    public String getUserName() {
        return userName;
    }
}
