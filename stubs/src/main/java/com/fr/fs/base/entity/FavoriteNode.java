// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * An entry of a type that a user keeps among the favourites.
 */
public class FavoriteNode extends DAOBean {
    private final long userId;

    private final int type;

    private final long entryid;

    public FavoriteNode(long userId, int type, long entryid) {
        this.userId = userId;
        this.type = type;
        this.entryid = entryid;
    }

    public long getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public long getEntryid() {
        return entryid;
    }
}
