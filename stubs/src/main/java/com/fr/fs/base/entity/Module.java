// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * A module of the platform's management pages, under its parent module (-1 for none).
 */
public class Module extends DAOBean {
    private final String name;

    private final String url;

    private final long parentId;

    public Module(String name, String url, long id, long parentId) {
        this.name = name;
        this.url = url;
        this.parentId = parentId;
        setId(id);
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }
}
