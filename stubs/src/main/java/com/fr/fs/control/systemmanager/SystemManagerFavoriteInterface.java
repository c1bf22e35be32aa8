// Stand-in for the absent report-server runtime.
package com.fr.fs.control.systemmanager;

import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;

import java.util.ArrayList;

/**
 * What the platform config keeps for the super manager, who is no user of the controls: the
 * scheduled tasks and the ad hoc reports.
 */
public interface SystemManagerFavoriteInterface extends XMLReadable {
    /**
     * Gets ready after the settings are read.
     */
    void init();

    void writeXML(XMLPrintWriter writer);

    /**
     * Copies of the super manager's task links.
     */
    ArrayList findSysTaskNodes() throws CloneNotSupportedException;

    /**
     * Deletes the task link of that id; one that is not here is an error.
     */
    void deleteTaskNodeById(long id);

    /**
     * Records the node and sets its new id on it.
     */
    void saveADHOCNode(ADHOCReportNode node);

    /**
     * Deletes the report's record and file; false when there is no such report.
     */
    boolean deleteADHOCReportById(long id);
}
