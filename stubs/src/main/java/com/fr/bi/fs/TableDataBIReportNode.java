// Stand-in for the absent report-server runtime.
package com.fr.bi.fs;

import com.fr.data.dao.DAOBean;

import java.util.Date;

/**
 * A BI report as the table data keeps it: the user by name.
 */
public class TableDataBIReportNode extends DAOBean {
    private String userName;

    private String path;

    private String reportName;

    private Date createTime;

    private Date modifyTime;

    private String description;

    public TableDataBIReportNode(long id) {
        setId(id);
    }

    public TableDataBIReportNode(String userName, BIReportNode node) {
        this(node.getId());
        this.userName = userName;
        this.path = node.getPath();
        this.reportName = node.getReportName();
        this.createTime = node.getCreateTime();
        this.modifyTime = node.getModifyTime();
        this.description = node.getDescription();
    }

    public BIReportNode getBIReportNode(long userId) {
        BIReportNode node = new BIReportNode(userId, reportName, path);
        node.setId(getId());
        node.setCreateTime(createTime);
        node.setModifyTime(modifyTime);
        node.setDescription(description);
        return node;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
