// Stand-in for the absent report-server runtime.
package com.fr.fs.cache.tabledata;

import com.fr.data.dao.DAOBean;
import com.fr.fs.base.entity.FavoriteNode;

/**
 * A favourite as the table data keeps it: the user by name.
 */
public class TableDataFavoriteNode extends DAOBean {
    private String userName;

    private int type;

    private long entryid;

    public TableDataFavoriteNode(long id) {
        setId(id);
    }

    public TableDataFavoriteNode(String userName, FavoriteNode node) {
        this(node.getId());
        this.userName = userName;
        this.type = node.getType();
        this.entryid = node.getEntryid();
    }

    public FavoriteNode getFavoriteNode(long userId) {
        FavoriteNode node = new FavoriteNode(userId, type, entryid);
        node.setId(getId());
        return node;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getEntryid() {
        return entryid;
    }

    public void setEntryid(long entryid) {
        this.entryid = entryid;
    }
}
