// Stand-in for the absent report-server runtime.
package com.fr.fs.control.dao.tabledata;

import com.fr.bi.fs.TableDataBIReportNode;
import com.fr.bi.fs.TableDataBISharedReportNode;
import com.fr.data.dao.ClassArrayKey;
import com.fr.data.dao.DAOBean;
import com.fr.data.dao.RelationObject;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.file.DatasourceManager;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CustomRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleModulePrivilege;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.RoleDataConnectionPrivilege;
import com.fr.fs.base.entity.RoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.RoleESPrivilege;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleHomePagePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.Job;
import com.fr.fs.cache.tabledata.TableDataADHOCReportNode;
import com.fr.fs.cache.tabledata.TableDataFavoriteNode;
import com.fr.fs.cache.tabledata.TableDataJRole;
import com.fr.fs.cache.tabledata.TableDataSRole_User;
import com.fr.fs.cache.tabledata.TableDataSyncDB;
import com.fr.fs.cache.tabledata.TableDataTask;
import com.fr.fs.control.Control;
import com.fr.fs.control.dao.ADHOCReportDAO;
import com.fr.fs.control.dao.CustomRoleDAO;
import com.fr.fs.control.dao.TaskInfoUserDAO;
import com.fr.fs.control.dao.UserDAO;
import com.fr.fs.dao.TaskInfoUser;
import com.fr.general.ComparatorUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The control that syncs users and roles from table data. Its settings (tabledataConrol in
 * fsconfig.xml) name the users' table data and the column of each field, -1 for none. The roles,
 * privileges, favourites, tasks, ad hoc and BI reports it keeps in embedded tables, in memory,
 * rewritten whole by the write methods; reading the settings starts them empty.
 */
public class TableDataDAOControl implements Control {
    private static final TableDataDAOControl INSTANCE = new TableDataDAOControl();

    private static final String[] FIELDS = {"userName", "password", "department", "post", "role", "name", "email", "mobile"};

    private String dsName;

    private final int[] indices = {-1, -1, -1, -1, -1, -1, -1, -1};

    private final Map<String, EmbeddedTableData> tables = new ConcurrentHashMap<String, EmbeddedTableData>();

    public static TableDataDAOControl getInstance() {
        return INSTANCE;
    }

    public int getControlType() {
        return 1;
    }

    public boolean hasSetTableDataSync() {
        return StringUtils.isNotBlank(dsName);
    }

    /**
     * Ready when the users' table data is named and the server has it.
     */
    public boolean init() {
        return hasSetTableDataSync() && DatasourceManager.getInstance().getTableData(dsName) != null;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            tables.clear();
            dsName = reader.getAttrAsString("dsName", null);
            for (int i = 0; i < FIELDS.length; i++) {
                indices[i] = reader.getAttrAsInt(FIELDS[i] + "Index", -1);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.attr("dsName", dsName);
        for (int i = 0; i < FIELDS.length; i++) {
            writer.attr(FIELDS[i] + "Index", indices[i]);
        }
    }

    public String getDsName() {
        return dsName;
    }

    public int getUserNameIndex() {
        return indices[0];
    }

    public int getPasswordIndex() {
        return indices[1];
    }

    public int getDepartmentIndex() {
        return indices[2];
    }

    public int getPostIndex() {
        return indices[3];
    }

    public int getRoleIndex() {
        return indices[4];
    }

    public int getNameIndex() {
        return indices[5];
    }

    public int getEmailIndex() {
        return indices[6];
    }

    public int getMobileIndex() {
        return indices[7];
    }

    private static TableDataSyncDB sync() {
        return TableDataSyncDB.getInstance();
    }

    public UserDAO getUserDAO() {
        return new UserDAO() {
            public List findAllSortByUserName() {
                List<User> users = sync().findAllUser();
                users.sort(Comparator.comparing(User::getUsername));
                return users;
            }

            public User findByUserName(String userName) {
                return sync().findUserByUserName(userName);
            }

            public User findByUserNameAndPassWord(String userName, String password) {
                User user = findByUserName(userName);
                return user != null && ComparatorUtils.equals(user.getPassword(), password) ? user : null;
            }

            public Set getSRoleSet(long userId) throws Exception {
                User user = sync().findUserByUserId(userId);
                return userId < 0 ? null : user == null ? new HashSet() : sync().findSRoleByUserName(user.getUsername());
            }

            public Set getJobSet(long userId) {
                if (userId < 0) {
                    return null;
                }
                Set jobs = new HashSet();
                if (sync().findUserByUserId(userId) != null) {
                    for (Iterator it = sync().findJobsByUserId(userId); it.hasNext(); ) {
                        Job job = (Job) it.next();
                        jobs.add(RelationObject.getInstance(userId, ClassArrayKey.getInstance(new Class[]{Department.class, Post.class}),
                                new DAOBean[]{new Department(job.getDepartmentid(), null, null, -1), new Post(job.getPostid())}, false));
                    }
                }
                return jobs;
            }
        };
    }

    public CustomRoleDAO getCustomRoleDAO() {
        return TableDataCustomRoleDAO.getInstance();
    }

    public TaskInfoUserDAO getTaskInfoUserDAO() {
        return new TaskInfoUserDAO() {
            public List findByUserId(Long userId) {
                return sync().findTaskByUserId(userId);
            }

            public void save(TaskInfoUser task) {
                sync().saveTask(task);
            }

            /**
             * The table keeps no more than the link, so an update takes it out and saves it anew.
             */
            public void update(TaskInfoUser task) {
                sync().removeTask(task.getId());
                sync().saveTask(task);
            }

            public void remove(TaskInfoUser task) {
                sync().removeTask(task.getId());
            }
        };
    }

    public ADHOCReportDAO getADHOCReportDAO() {
        return new ADHOCReportDAO() {
            public void save(ADHOCReportNode node) {
                sync().saveADHOCReportNode(node);
            }

            public ADHOCReportNode findByID(long id) {
                return sync().findADHOCReportNodeById(id);
            }

            public boolean deleteByID(long id) {
                sync().deleteADHOCReportNodeById(id);
                return true;
            }
        };
    }

    private EmbeddedTableData table(String name) {
        return tables.computeIfAbsent(name, key -> new EmbeddedTableData());
    }

    private <T> void write(String name, Set<Map.Entry<Long, T>> entries, Function<T, Object[]> row) {
        EmbeddedTableData table = new EmbeddedTableData();
        for (Map.Entry<Long, T> entry : entries) {
            table.addRow(row.apply(entry.getValue()));
        }
        tables.put(name, table);
    }

    // The columns of each table, as the table-data sync reads them.

    private static Object[] entryRow(RoleEntryPrivilege p) {
        return new Object[]{p.getId(), p.getRoleId(), p.getType(), p.getEntryid(), p.getView(), p.getAuthorized(), p.getEdit(),
                p instanceof CustomRoleEntryPrivilege ? ((CustomRoleEntryPrivilege) p).getRoleName() : null};
    }

    private static Object[] esRow(RoleESPrivilege p) {
        return new Object[]{p.getId(), p.getRoleId(), p.getType(), p.getEntryid()};
    }

    private static Object[] moduleRow(RoleModulePrivilege p) {
        return new Object[]{p.getId(), p.getRoleId(), null, p.getModuleid(), p.getView(), p.getAuthorized(),
                p instanceof CustomRoleModulePrivilege ? ((CustomRoleModulePrivilege) p).getRoleName() : null};
    }

    private static Object[] homePageRow(RoleHomePagePrivilege p) {
        return new Object[]{p.getId(), p.getRoleId(), p.getHomePageId(), p.getView(),
                p instanceof CustomRoleHomePagePrivilege ? ((CustomRoleHomePagePrivilege) p).getRoleName() : null};
    }

    private static Object[] depAndRoleRow(RoleDepAndCRolePrivilege p) {
        return new Object[]{p.getId(), p.getRoleid(), p.getType(), p.getDeporcroleid(),
                p instanceof CustomRoleDepAndCRolePrivilege ? ((CustomRoleDepAndCRolePrivilege) p).getRoleName() : null};
    }

    private static Object[] templateRow(RoleTemplatePrivilege p) {
        return new Object[]{p.getId(), p.getRoleId(), p.getPath(), p.getPage(), p.getWrite(), p.getDesign(),
                p instanceof CustomRoleTemplatePrivilege ? ((CustomRoleTemplatePrivilege) p).getRoleName() : null};
    }

    private static Object[] dataConnectionRow(RoleDataConnectionPrivilege p) {
        return new Object[]{p.getId(), p.getRoleId(), p.getName(), p.getView(),
                p instanceof CustomRoleDataConnectionPrivilege ? ((CustomRoleDataConnectionPrivilege) p).getRoleName() : null};
    }

    public EmbeddedTableData getSRoleTableData() {
        return table("SRole");
    }

    public void writeSRoleTableData(Set<Map.Entry<Long, CustomRole>> roles) {
        write("SRole", roles, r -> new Object[]{r.getId(), r.getRolename(), r.getDescription()});
    }

    public EmbeddedTableData getSRole_UserTableData() {
        return table("SRole_User");
    }

    public void writeSRole_UserTableData(Set<Map.Entry<Long, TableDataSRole_User>> links) {
        write("SRole_User", links, l -> new Object[]{l.getId(), l.getsRoleId(), l.getUserName()});
    }

    /**
     * Column 0, the id, is text here.
     */
    public EmbeddedTableData getJRoleTableData() {
        return table("JRole");
    }

    public void writeJRoleTableData(Set<Map.Entry<Long, TableDataJRole>> roles) {
        write("JRole", roles, r -> new Object[]{String.valueOf(r.getId()), r.getDpName(), r.getPostName(), r.getDescription(), r.getDpId(), r.getDpMarkValue()});
    }

    public EmbeddedTableData getSRolePrivilegeTableData() {
        return table("SRolePrivilege");
    }

    public void writeSRoleEnrtyPrivilegeTableData(Set<Map.Entry<Long, RoleEntryPrivilege>> privileges) {
        write("SRolePrivilege", privileges, TableDataDAOControl::entryRow);
    }

    public EmbeddedTableData getJRolePrivilegeTableData() {
        return table("JRolePrivilege");
    }

    public void writeJRoleEnrtyPrivilegeTableData(Set<Map.Entry<Long, RoleEntryPrivilege>> privileges) {
        write("JRolePrivilege", privileges, TableDataDAOControl::entryRow);
    }

    public EmbeddedTableData getCustomRoleTableDataByPlateName(String plate) {
        return table("SRolePlate_" + plate);
    }

    public void writeSRole_PlatePrivilegeTableData(Set<Map.Entry<Long, RoleEntryPrivilege>> privileges, String plate) {
        write("SRolePlate_" + plate, privileges, TableDataDAOControl::entryRow);
    }

    public EmbeddedTableData getCompanyRoleTableDataByPlateName(String plate) {
        return table("JRolePlate_" + plate);
    }

    public void writeJRole_PlatePrivilegeTableData(Set<Map.Entry<Long, RoleEntryPrivilege>> privileges, String plate) {
        write("JRolePlate_" + plate, privileges, TableDataDAOControl::entryRow);
    }

    public EmbeddedTableData getSRoleESPrivilegeTableData() {
        return table("SRoleESPrivilege");
    }

    public void writeSRoleESPrivilegeTableData(Set<Map.Entry<Long, RoleESPrivilege>> privileges) {
        write("SRoleESPrivilege", privileges, TableDataDAOControl::esRow);
    }

    public EmbeddedTableData getJRoleESPrivilegeTableData() {
        return table("JRoleESPrivilege");
    }

    public void writeJRoleESPrivilegeTableData(Set<Map.Entry<Long, RoleESPrivilege>> privileges) {
        write("JRoleESPrivilege", privileges, TableDataDAOControl::esRow);
    }

    public EmbeddedTableData getSRole_ModuleTableData() {
        return table("SRole_Module");
    }

    public void writeSRole_ModulePrivilegeTableData(Set<Map.Entry<Long, RoleModulePrivilege>> privileges) {
        write("SRole_Module", privileges, TableDataDAOControl::moduleRow);
    }

    public EmbeddedTableData getJRole_ModuleTableData() {
        return table("JRole_Module");
    }

    public void writeJRole_ModulePrivilegeTableData(Set<Map.Entry<Long, RoleModulePrivilege>> privileges) {
        write("JRole_Module", privileges, TableDataDAOControl::moduleRow);
    }

    public EmbeddedTableData getCustomRoleHomePageTableData() {
        return table("SRoleHomePage");
    }

    public void writeSRole_HomePagePrivilegeTableData(Set<Map.Entry<Long, RoleHomePagePrivilege>> privileges) {
        write("SRoleHomePage", privileges, TableDataDAOControl::homePageRow);
    }

    public EmbeddedTableData getCompanyRoleHomePageTableData() {
        return table("JRoleHomePage");
    }

    public void writeJRole_HomePagePrivilegeTableData(Set<Map.Entry<Long, RoleHomePagePrivilege>> privileges) {
        write("JRoleHomePage", privileges, TableDataDAOControl::homePageRow);
    }

    public EmbeddedTableData getCustomRoleDepAndCRolePrivilegeTableData() {
        return table("SRoleDepAndCRole");
    }

    public void writeCustomRoleDepAndCRolePrivilegeTableData(Set<Map.Entry<Long, RoleDepAndCRolePrivilege>> privileges) {
        write("SRoleDepAndCRole", privileges, TableDataDAOControl::depAndRoleRow);
    }

    public EmbeddedTableData getCompanyRoleDepAndCRolePrivilegeTableData() {
        return table("JRoleDepAndCRole");
    }

    public void writeCompanyRoleDepAndCRolePrivilegeTableData(Set<Map.Entry<Long, RoleDepAndCRolePrivilege>> privileges) {
        write("JRoleDepAndCRole", privileges, TableDataDAOControl::depAndRoleRow);
    }

    public EmbeddedTableData getSRoleTemplatePrivilegeTableData() {
        return table("SRoleTemplate");
    }

    public void writeSRoleTemplatePrivilegeTableData(Set<Map.Entry<Long, RoleTemplatePrivilege>> privileges) {
        write("SRoleTemplate", privileges, TableDataDAOControl::templateRow);
    }

    public EmbeddedTableData getJRoleTemplatePrivilegeTableData() {
        return table("JRoleTemplate");
    }

    public void writeJRoleTemplatePrivilegeTableData(Set<Map.Entry<Long, RoleTemplatePrivilege>> privileges) {
        write("JRoleTemplate", privileges, TableDataDAOControl::templateRow);
    }

    public EmbeddedTableData getSRoleDataConnectionPrivilegeTableData() {
        return table("SRoleDataConnection");
    }

    public void writeSRoleDataConnectionPrivilegeTableData(Set<Map.Entry<Long, RoleDataConnectionPrivilege>> privileges) {
        write("SRoleDataConnection", privileges, TableDataDAOControl::dataConnectionRow);
    }

    public EmbeddedTableData getJRoleDataConnectionPrivilegeTableData() {
        return table("JRoleDataConnection");
    }

    public void writeJRoleDataConnectionPrivilegeTableData(Set<Map.Entry<Long, RoleDataConnectionPrivilege>> privileges) {
        write("JRoleDataConnection", privileges, TableDataDAOControl::dataConnectionRow);
    }

    public EmbeddedTableData getFavoriteNodeTableData() {
        return table("Favorite");
    }

    public void writeTableDataFavoriteMap(Set<Map.Entry<Long, TableDataFavoriteNode>> nodes) {
        write("Favorite", nodes, n -> new Object[]{n.getId(), n.getUserName(), n.getType(), n.getEntryid()});
    }

    /**
     * Column 2, the task id, is a Long here.
     */
    public EmbeddedTableData getTaskTabledata() {
        return table("Task");
    }

    public void writeTaskMap(Set<Map.Entry<Long, TableDataTask>> tasks) {
        write("Task", tasks, t -> new Object[]{t.getId(), t.getUserName(), Long.valueOf(t.getTaskInfoId())});
    }

    public EmbeddedTableData getADHOCReportTabledata() {
        return table("ADHOCReport");
    }

    public void writeTableDataADHOCReportMap(Set<Map.Entry<Long, TableDataADHOCReportNode>> nodes) {
        write("ADHOCReport", nodes, n -> new Object[]{n.getId(), n.getUserName(), n.getPath(), n.getReportName(), null, n.getDescription()});
    }

    /**
     * Columns 4 and 5, the creation and change times, are text of epoch milliseconds.
     */
    public EmbeddedTableData getBIReportTabledata() {
        return table("BIReport");
    }

    public void writeTableDataBIReportMap(Set<Map.Entry<Long, TableDataBIReportNode>> nodes) {
        write("BIReport", nodes, n -> new Object[]{n.getId(), n.getUserName(), n.getPath(), n.getReportName(),
                n.getCreateTime() == null ? null : String.valueOf(n.getCreateTime().getTime()),
                n.getModifyTime() == null ? null : String.valueOf(n.getModifyTime().getTime()), null, n.getDescription()});
    }

    public EmbeddedTableData getBISharedReportTableData() {
        return table("BISharedReport");
    }

    public void writeTableDataBISharedReportMap(Set<Map.Entry<Long, TableDataBISharedReportNode>> nodes) {
        write("BISharedReport", nodes, n -> new Object[]{n.getId(), n.getTemplateId(), n.getUserId()});
    }
}
