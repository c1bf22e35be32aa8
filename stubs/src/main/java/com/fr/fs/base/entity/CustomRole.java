// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * A role made up by the platform's managers, as opposed to a department and post.
 */
public class CustomRole extends DAOBean {
    private String rolename;

    private String description;

    public CustomRole(long id) {
        setId(id);
    }

    public CustomRole(String rolename, String description) {
        this.rolename = rolename;
        this.description = description;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
