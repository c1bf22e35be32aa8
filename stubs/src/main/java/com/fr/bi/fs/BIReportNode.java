// Stand-in for the absent report-server runtime.
package com.fr.bi.fs;

import com.fr.data.dao.DAOBean;

import java.util.Date;

/**
 * A user's BI report.
 */
public class BIReportNode extends DAOBean {
    private final long userId;

    private final String reportName;

    private final String path;

    private Date createTime;

    private Date modifyTime;

    private String description;

    public BIReportNode(long userId, String reportName, String path) {
        this.userId = userId;
        this.reportName = reportName;
        this.path = path;
    }

    public long getUserId() {
        return userId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getPath() {
        return path;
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
