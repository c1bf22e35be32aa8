// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao.hsqldb;

import com.fr.data.dao.DAOSession;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CustomRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CustomRoleESPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleModulePrivilege;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.control.Control;
import com.fr.fs.control.dao.ADHOCReportDAO;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.fs.control.dao.TaskInfoUserDAO;
import com.fr.fs.control.dao.UserDAO;
import com.fr.fs.dao.TaskInfoUser;
import com.fr.fs.datainit.ModuleDataInitJob;
import com.fr.general.FRLogger;
import com.fr.privilege.providers.dao.PasswordValidator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The control that keeps users, roles, task links and ad hoc reports in the platform database.
 * It needs no settings of its own.
 */
public class HSQLDBDAOControl implements Control {
    private static final HSQLDBDAOControl INSTANCE = new HSQLDBDAOControl();

    private final PasswordValidator pv = new PasswordValidator();

    public static HSQLDBDAOControl getInstance() {
        return INSTANCE;
    }

    public PasswordValidator getPv() {
        return pv;
    }

    public int getControlType() {
        return 0;
    }

    /**
     * Fills the platform database with the default modules; false when that fails.
     */
    public boolean init() {
        try {
            ModuleDataInitJob.getInstance().initData(new DAOSession(), false);
            return true;
        } catch (Exception e) {
            FRLogger.getLogger().error(ModuleDataInitJob.getInstance().errorInfo(), e);
            return false;
        }
    }

    public void readXML(XMLableReader reader) {
    }

    public void writeXML(XMLPrintWriter writer) {
    }

    public UserDAO getUserDAO() {
        return HSQLUserDAO.getInstance();
    }

    public CustomRoleDAO getCustomRoleDAO() {
        return new CustomRoleDAO() {
            public List findAll() {
                return new DAOSession().list(CustomRole.class);
            }

            public Set getEntryPrivileges(long roleId) {
                return ofRole(CustomRoleEntryPrivilege.class, roleId);
            }

            public Set getESPrivileges(long roleId) {
                return ofRole(CustomRoleESPrivilege.class, roleId);
            }

            public Set getModulePrivileges(long roleId) {
                return ofRole(CustomRoleModulePrivilege.class, roleId);
            }

            public Set getHomePagePrivileges(long roleId) {
                return ofRole(CustomRoleHomePagePrivilege.class, roleId);
            }

            public Set getDepAndCrolePrivileges(long roleId) {
                return ofRole(CustomRoleDepAndCRolePrivilege.class, roleId);
            }

            public Set getTemplatePrivileges(long roleId) {
                return ofRole(CustomRoleTemplatePrivilege.class, roleId);
            }

            public Set getDataConnectionPrivileges(long roleId) {
                return ofRole(CustomRoleDataConnectionPrivilege.class, roleId);
            }
        };
    }

    /**
     * The privilege rows of a role; the role id column is roleid in every privilege table.
     */
    private static Set ofRole(Class type, long roleId) {
        return new HashSet(new DAOSession().listByFieldValue(type, "roleid", roleId));
    }

    public TaskInfoUserDAO getTaskInfoUserDAO() {
        return new TaskInfoUserDAO() {
            public List findByUserId(Long userId) {
                return new DAOSession().listByFieldValue(TaskInfoUser.class, TaskInfoUser.USERID, userId);
            }

            public void save(TaskInfoUser task) {
                new DAOSession().save(task);
            }

            public void update(TaskInfoUser task) {
                new DAOSession().update(task);
            }

            public void remove(TaskInfoUser task) {
                new DAOSession().deleteByPrimaryKey(TaskInfoUser.class, task.getId());
            }
        };
    }

    public ADHOCReportDAO getADHOCReportDAO() {
        return new ADHOCReportDAO() {
            public void save(ADHOCReportNode node) {
                new DAOSession().save(node);
            }

            public ADHOCReportNode findByID(long id) {
                return (ADHOCReportNode) new DAOSession().load(ADHOCReportNode.class, id);
            }

            public boolean deleteByID(long id) {
                return new DAOSession().deleteByPrimaryKey(ADHOCReportNode.class, id);
            }
        };
    }
}
