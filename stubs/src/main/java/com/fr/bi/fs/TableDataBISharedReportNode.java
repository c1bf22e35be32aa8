// Stand-in for the absent report-server runtime.
package com.fr.bi.fs;

import com.fr.data.dao.DAOBean;

/**
 * A BI report (template) shared with a user.
 */
public class TableDataBISharedReportNode extends DAOBean {
    private long templateId;

    private long userId;

    public TableDataBISharedReportNode(long id) {
        setId(id);
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
