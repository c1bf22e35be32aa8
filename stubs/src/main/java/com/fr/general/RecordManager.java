// Stand-in for the absent report-server runtime.
package com.fr.general;

/**
 * Records the runs of templates in the server log.
 */
public class RecordManager {
    public void recordExecuteInfo(Object bookPath, Object type, ExecuteInfo info) {
        String session = FRLogManager.getSession() == null ? "" : " [" + FRLogManager.getSession().getSessionID() + "]";
        FRLogger.getLogger().info(type + " " + bookPath + session + ": " + info);
    }
}
