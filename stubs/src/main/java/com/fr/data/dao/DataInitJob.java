// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

/**
 * Fills the platform database with the rows it needs to start.
 */
public interface DataInitJob {
    void initData(DAOSession session, boolean template) throws Exception;

    String errorInfo();
}
