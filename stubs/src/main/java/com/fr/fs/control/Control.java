// Stand-in for the absent report-server runtime.
package com.fr.fs.control;

import com.fr.fs.control.dao.ADHOCReportDAO;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.fs.control.dao.TaskInfoUserDAO;
import com.fr.fs.control.dao.UserDAO;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLPrintWriter;

/**
 * Where the platform keeps its users and roles: the platform database (type 0) or table data
 * (type 1).
 */
public interface Control extends XMLReadable {
    int getControlType();

    /**
     * Gets the control ready after its settings are read; false when it cannot work.
     */
    boolean init();

    void writeXML(XMLPrintWriter writer);

    UserDAO getUserDAO();

    CustomRoleDAO getCustomRoleDAO();

    TaskInfoUserDAO getTaskInfoUserDAO();

    ADHOCReportDAO getADHOCReportDAO();
}
