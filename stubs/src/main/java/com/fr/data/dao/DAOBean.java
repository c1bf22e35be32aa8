// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

/**
 * A row of the platform database: its id (-1 until it is saved) and its bean properties.
 */
public class DAOBean implements Cloneable {
    private long id = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
