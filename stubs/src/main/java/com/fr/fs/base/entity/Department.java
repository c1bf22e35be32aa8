// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * A department; pid is the id of the department above it, -1 for none.
 */
public class Department extends DAOBean {
    private String name;

    private String description;

    private long pid;

    public Department(String name, String description, long pid) {
        this.name = name;
        this.description = description;
        this.pid = pid;
    }

    public Department(long id, String name, String description, long pid) {
        this(name, description, pid);
        setId(id);
    }

    public String getName() {
        return name;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }
}
