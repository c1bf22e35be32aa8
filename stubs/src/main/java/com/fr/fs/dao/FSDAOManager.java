// Stand-in for the absent report-server runtime.
package com.fr.fs.dao;

import com.fr.data.dao.DAOSession;

public final class FSDAOManager {
    private FSDAOManager() {
    }

    public static DAOSession createSession() {
        return new DAOSession();
    }
}
