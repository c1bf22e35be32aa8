// Stand-in for the absent report-server runtime.
package com.fr.fs.dao;

import com.fr.data.dao.DAOSession;

/**
 * The base of the platform's DAOs: sessions on the platform database.
 */
public class FSDAO {
    public DAOSession createSession() {
        return new DAOSession();
    }

    public void rollbackSession(DAOSession session) {
        if (session != null) {
            session.rollback();
        }
    }

    public void closeSession(DAOSession session) {
        if (session != null) {
            session.closeTransaction();
        }
    }
}
