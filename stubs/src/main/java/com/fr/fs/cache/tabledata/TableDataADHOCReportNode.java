// Stand-in for the absent report-server runtime.
package com.fr.fs.cache.tabledata;

import com.fr.data.dao.DAOBean;
import com.fr.fs.adhoc.ADHOCReportNode;

/**
 * An ad hoc report as the table data keeps it: the user by name.
 */
public class TableDataADHOCReportNode extends DAOBean {
    private String userName;

    private String path;

    private String reportName;

    private String description;

    public TableDataADHOCReportNode(long id) {
        setId(id);
    }

    public TableDataADHOCReportNode(String userName, ADHOCReportNode node) {
        this(node.getId());
        this.userName = userName;
        this.path = node.getPath();
        this.reportName = node.getReportName();
        this.description = node.getDescription();
    }

    public ADHOCReportNode getADHOCReportNode(long userId) {
        ADHOCReportNode node = new ADHOCReportNode(userId, reportName, path);
        node.setId(getId());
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
