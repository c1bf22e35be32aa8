// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;

/**
 * A company role: a post in a department.
 */
public class CompanyRole extends DAOBean {
    private long departmentId;

    private long postId;

    private String description;

    public CompanyRole(long id) {
        setId(id);
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
