// Stand-in for the absent report-server runtime.
package com.fr.fs;

import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;

/**
 * Whether the platform's user and role data is loaded.
 */
public final class FSContext {
    private static boolean dataOn;

    private FSContext() {
    }

    /**
     * Marks the data as to be loaded again.
     */
    public static synchronized void resetDataOn() {
        dataOn = false;
    }

    /**
     * Loads the data unless it is loaded: the caches are cleared and, under the table-data
     * control, the users and roles are read again from the table data.
     */
    public static synchronized void initData() throws Exception {
        if (dataOn) {
            return;
        }
        FSConfig.getInstance().clearCache();
        if (FSConfig.getInstance().getControl() instanceof TableDataDAOControl) {
            TableDataSyncDB.getInstance().reinit();
        }
        dataOn = true;
    }
}
