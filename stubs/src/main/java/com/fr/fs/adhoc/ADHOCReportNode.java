// Stand-in for the absent report-server runtime.
package com.fr.fs.adhoc;

import com.fr.data.dao.DAOBean;

/**
 * A user's ad hoc report: its name and its file's path inside the user's ad hoc folder.
 */
public class ADHOCReportNode extends DAOBean {
    private long userId;

    private String reportName;

    private String path;

    private String description;

    public ADHOCReportNode(long userId, String reportName, String path) {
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
