// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao;

import com.fr.fs.adhoc.ADHOCReportNode;

/**
 * Where a control keeps the users' ad hoc reports.
 */
public interface ADHOCReportDAO {
    /**
     * Records the node and sets its new id on it.
     */
    void save(ADHOCReportNode node) throws Exception;

    ADHOCReportNode findByID(long id) throws Exception;

    boolean deleteByID(long id) throws Exception;
}
