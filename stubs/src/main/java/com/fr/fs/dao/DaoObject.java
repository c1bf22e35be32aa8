// Stand-in for the absent report-server runtime.
package com.fr.fs.dao;

import com.fr.data.dao.DAOBean;

/**
 * A platform object that saves, updates and removes itself through the control in use. Equal
 * properties, as the subclass compares them, make equal objects.
 */
public abstract class DaoObject extends DAOBean {
    protected abstract int hashCode4Properties();

    public abstract boolean equals4Properties(Object obj);

    public abstract void save();

    public abstract void update();

    public abstract void remove();

    public int hashCode() {
        return hashCode4Properties();
    }

    public boolean equals(Object obj) {
        return this == obj || equals4Properties(obj);
    }
}
