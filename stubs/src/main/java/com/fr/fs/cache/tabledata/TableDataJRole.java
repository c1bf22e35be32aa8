// Stand-in for the absent report-server runtime.
package com.fr.fs.cache.tabledata;

import com.fr.data.dao.DAOBean;

/**
 * A company role as the table data keeps it: the department by name, id and mark, the post by
 * name.
 */
public class TableDataJRole extends DAOBean {
    private String dpName;

    private String dpMarkValue;

    private Long dpId;

    private String postName;

    private String description;

    public TableDataJRole(long id) {
        setId(id);
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public String getDpMarkValue() {
        return dpMarkValue;
    }

    public void setDpMarkValue(String dpMarkValue) {
        this.dpMarkValue = dpMarkValue;
    }

    public Long getDpId() {
        return dpId;
    }

    public void setDpId(Long dpId) {
        this.dpId = dpId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
