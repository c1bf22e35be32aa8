// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao;

import java.util.List;
import java.util.Set;

/**
 * Where a control keeps its custom roles and their privileges, by role id.
 */
public interface CustomRoleDAO {
    List findAll() throws Exception;

    Set getEntryPrivileges(long roleId) throws Exception;

    Set getESPrivileges(long roleId) throws Exception;

    Set getModulePrivileges(long roleId) throws Exception;

    Set getHomePagePrivileges(long roleId) throws Exception;

    Set getDepAndCrolePrivileges(long roleId) throws Exception;

    Set getTemplatePrivileges(long roleId) throws Exception;

    Set getDataConnectionPrivileges(long roleId) throws Exception;
}
