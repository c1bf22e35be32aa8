// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao;

import com.fr.fs.base.entity.User;

import java.util.List;
import java.util.Set;

/**
 * Where a control keeps its users.
 */
public interface UserDAO {
    List findAllSortByUserName() throws Exception;

    User findByUserName(String userName) throws Exception;

    /**
     * The user of that name when the password is right, else null.
     */
    User findByUserNameAndPassWord(String userName, String password) throws Exception;

    /**
     * The user's custom roles, as relations holding the role ids; null for a negative id.
     */
    Set getSRoleSet(long userId) throws Exception;

    /**
     * The user's jobs, as relations holding the department and post ids; null for a negative id.
     */
    Set getJobSet(long userId) throws Exception;
}
