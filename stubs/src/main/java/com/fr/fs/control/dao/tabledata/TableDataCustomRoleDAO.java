// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao.tabledata;

import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.control.dao.CustomRoleDAO;

import java.util.List;
import java.util.Set;

/**
 * The custom roles kept by the table-data sync and their privileges, by role id or by role name.
 */
public final class TableDataCustomRoleDAO implements CustomRoleDAO {
    private static final TableDataCustomRoleDAO INSTANCE = new TableDataCustomRoleDAO();

    private TableDataCustomRoleDAO() {
    }

    public static TableDataCustomRoleDAO getInstance() {
        return INSTANCE;
    }

    private static TableDataSyncDB sync() {
        return TableDataSyncDB.getInstance();
    }

    public List findAll() throws Exception {
        return sync().findAllSRole();
    }

    public Set getEntryPrivileges(long roleId) {
        return sync().findEntryPrivilegesBySRoleId(roleId);
    }

    public Set getEntryPrivileges(String roleName) {
        return sync().findEntryPrivilegesBySRoleName(roleName);
    }

    public Set getESPrivileges(long roleId) {
        return sync().findESPrivilegesBySRoleId(roleId);
    }

    public Set getModulePrivileges(long roleId) throws Exception {
        return sync().findModulePrivilegesBySRoleId(roleId);
    }

    public Set getModulePrivileges(String roleName) throws Exception {
        return sync().findModulePrivilegeBySRoleName(roleName);
    }

    public Set getHomePagePrivileges(long roleId) throws Exception {
        return sync().findHomePagePrivilegesBySRoleId(roleId);
    }

    public Set getHomePagePrivileges(String roleName) throws Exception {
        return sync().findHomePagePrivilegeBySRoleName(roleName);
    }

    public Set getDepAndCrolePrivileges(long roleId) {
        return sync().findDepAndCRolePrivilegeByCustomRoleId(roleId);
    }

    public Set getDepAndCrolePrivileges(String roleName) {
        return sync().findDepAndCRolePrivilegeByCustomRoleName(roleName);
    }

    public Set getTemplatePrivileges(long roleId) {
        return sync().findTemplatePrivilegeByCustomRoleId(roleId);
    }

    public Set getTemplatePrivileges(String roleName) {
        return sync().findTemplatePrivilegeByCustomRoleName(roleName);
    }

    public Set getDataConnectionPrivileges(long roleId) {
        return sync().findDataConnectionPrivilegesByCustomRoleId(roleId);
    }

    public Set getDataConnectionPrivileges(String roleName) {
        return sync().findDataConnectionPrivilegesByCustomRoleName(roleName);
    }
}
