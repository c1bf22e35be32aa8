// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.RelationFCMapper;

public interface EntityDAOConstants {
    interface USER {
        /** A user's custom roles. */
        RelationFCMapper RELATION_ROLE = new RelationFCMapper();

        /** A user's jobs, each a department and a post. */
        RelationFCMapper RELATION_JOB = new RelationFCMapper();
    }
}
