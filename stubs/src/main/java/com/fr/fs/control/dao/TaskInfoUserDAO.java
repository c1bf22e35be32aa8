// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao;

import com.fr.fs.dao.TaskInfoUser;

import java.util.List;

/**
 * Where a control keeps which scheduled tasks belong to which user.
 */
public interface TaskInfoUserDAO {
    List findByUserId(Long userId);

    void save(TaskInfoUser task);

    void update(TaskInfoUser task);

    void remove(TaskInfoUser task);
}
