/*
 * Drives TableDataSyncDB, which builds users, departments, posts, job roles and custom roles from
 * table data. Tests fill the embedded users table registered as "users" and call reinit to load
 * it. The fsconfig maps columns 0 to 4 of that table to user name, password, department, post and
 * custom role. The setup clears the config cache and releases the singleton so each test gets a
 * fresh instance that reads the new configuration.
 */
package com.fr.fs.cache.tabledata;

import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.RecursionTableData;
import com.fr.file.DatasourceManager;
import com.fr.data.dao.DAOBean;
import com.fr.fs.FSConfig;
import com.fr.fs.FSPlate;
import com.fr.fs.PlateFactory;
import com.fr.fs.PlatformEnv;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.RoleEntryPrivilege;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TableDataSyncDBTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** User name, password, department, post, custom role. */
    private final EmbeddedTableData users = new EmbeddedTableData();

    /**
     * A fresh singleton for each test, taken after the release in the setup.
     */
    private TableDataSyncDB sync;

    @Before
    public void usersFromTableData() throws Exception {
        DatasourceManager.getInstance().putTableData("users", users);
        PlatformEnv.use(folder, "<fsconfig controlType=\"1\"><tabledataConrol dsName=\"users\" userNameIndex=\"0\""
                + " passwordIndex=\"1\" departmentIndex=\"2\" postIndex=\"3\" roleIndex=\"4\"/></fsconfig>");
        // Clears the cached config so that the controlType 1 setting just written is what the
        // fresh instance sees.
        FSConfig.getInstance().clearCache();
        TableDataSyncDB.release();
        sync = TableDataSyncDB.getInstance();
    }

    private static int count(Iterator it) {
        int count = 0;
        // Counts by advancing the iterator in the loop's update step, so the iterator is used up.
        for (; it.hasNext(); it.next()) {
            count++;
        }
        return count;
    }

    @Test
    public void usersDepartmentsPostsAndRolesAreBuiltFromTheUsersTable() throws Exception {
        users.addRow("amy", "a1", "Sales", "Manager", "admin");
        users.addRow("bob", "b1", "Sales", "Clerk", null);
        users.addRow("cat", "c1", "IT", "Clerk", "admin");
        sync.reinit();
        // Three rows give three users, and a null role column just leaves bob without a custom
        // role.
        assertEquals(3, sync.findAllUser().size());
        assertEquals("a1", sync.findUserByUserName("amy").getPassword());
        assertEquals(3, sync.findAllDepartment().size());
        assertEquals(3, sync.findAllPost().size());
        // A department without a parent is looked up with parent id -1.
        Department sales = sync.findDepartmentByDPNameAndPid("Sales", -1);
        assertEquals(Collections.singleton(sync.findUserByUserName("bob").getId()), sync.findUserSetByDpAndPost(sales, "Clerk"));
        assertEquals(8, sync.findAllJRole().size());
        assertEquals(3, sync.findJRoleByDepartment(sales.getId()).size());
        CustomRole admin = sync.findSRoleBySRoleName("admin");
        // admin is given to both amy and cat, so the role has two members.
        assertEquals(2, sync.findUserSetBySRoleId(admin.getId(), false).size());
    }

    @Test
    public void lookupsAnswerFromTheLoadedDataUntilTheGapHasPassed() throws Exception {
        users.addRow("amy", "a1", "Sales", "Manager", null);
        sync.reinit();
        users.addRow("bob", "b1", "Sales", "Clerk", null);
        // After reinit, lookups answer from the loaded data, so a row added later is not seen yet.
        assertNull(sync.findUserByUserName("bob"));
        Field loaded = TableDataSyncDB.class.getDeclaredField("reInitTime");
        loaded.setAccessible(true);
        // reInitTime is a static field. Moving it ten seconds into the past makes the gap count as
        // passed, so the next lookup loads again and finds bob.
        loaded.setLong(null, System.currentTimeMillis() - 10000);
        assertNotNull(sync.findUserByUserName("bob"));
    }

    @Test
    public void rowsOfOneUserNameMergeIntoOneUserWithAllJobsAndRoles() throws Exception {
        // Two rows share the user name and password but differ in department, post and role.
        users.addRow("amy", "a1", "Sales", "Manager", "admin");
        users.addRow("amy", "a1", "IT", "Clerk", "auditor");
        sync.reinit();
        assertEquals(1, sync.findAllUser().size());
        long amy = sync.findUserByUserName("amy").getId();
        // The merged user keeps both jobs and both roles.
        assertEquals(2, count(sync.findJobsByUserId(amy)));
        assertEquals(2, sync.findSRoleByUserName("amy").size());
        assertTrue(sync.findUserSetByDpAndPost(sync.findDepartmentByDPNameAndPid("IT", -1), "Clerk").contains(amy));
    }

    @Test
    public void aRecursiveTableSetsParentsAndAnUnknownParentMakesARoot() throws Exception {
        EmbeddedTableData tree = new EmbeddedTableData();
        // Columns 5 and 6 hold a row id and the id of the parent row, and the RecursionTableData
        // below is told to use them.
        tree.addRow("amy", "a1", "Head", "Boss", null, "1", null);
        tree.addRow("bob", "b1", "Sales", "Clerk", null, "2", "1");
        // Parent 9 matches no row, so Lost is expected at the top level with parent id -1.
        tree.addRow("cat", "c1", "Lost", "Clerk", null, "3", "9");
        DatasourceManager.getInstance().putTableData("users", new RecursionTableData(tree, 5, 6));
        sync.reinit();
        Department head = sync.findDepartmentByDPNameAndPid("Head", -1);
        // Sales is found under Head's id, which shows that the parent link was followed.
        Department sales = sync.findDepartmentByDPNameAndPid("Sales", head.getId());
        assertNotNull(sales);
        assertNotNull(sync.findDepartmentByDPNameAndPid("Lost", -1));
        assertEquals(Collections.singleton(sync.findUserByUserName("bob").getId()), sync.findUserSetByDpAndPost(sales, "Clerk"));
    }

    @Test
    public void anUpdatedRolePrivilegeIsWrittenBackAndReadAgain() throws Exception {
        users.addRow("amy", "a1", "Sales", "Manager", "admin");
        sync.reinit();
        RoleTemplatePrivilege demo = new CustomRoleTemplatePrivilege(-1);
        demo.setPath("demo/");
        demo.setPage(1);
        // Adds a template privilege to the role admin, with null as the removal list. The reinit
        // after it shows that the change was written back and can be read again.
        assertTrue(sync.updateSRoleTemplatePrivileges("admin", Collections.singletonList(demo), null));
        sync.reinit();
        assertEquals("demo/", sync.findTemplatePrivilegeByCustomRoleName("admin").iterator().next().getPath());
        User amy = sync.findUserByUserName("amy");
        // UserControl sees the privilege too, through amy's membership of admin.
        assertEquals("demo/", ((RoleTemplatePrivilege) UserControl.getInstance().getAllTemplatePrivileges(amy.getId()).iterator().next()).getPath());
    }

    @Test
    public void aBadRowOfTheBITableIsSkippedAndTheOthersLoad() throws Exception {
        // The BI report table comes from the control itself, so the rows added here are what
        // reinit reads.
        EmbeddedTableData reports = TableDataDAOControl.getInstance().getBIReportTabledata();
        reports.addRow(1L, "amy", "/a", "A", "1000", "2000");
        // This row's time column is not a number, so the row fails to load while rows 1 and 3
        // still load.
        reports.addRow(2L, "amy", "/b", "B", "not a time", "2000");
        reports.addRow(3L, "amy", "/c", "C", "1000", "2000");
        users.addRow("amy", "a1", "Sales", "Manager", null);
        sync.reinit();
        assertEquals(2, sync.findAllBIReportNode().size());
        assertEquals("C", sync.findBIReportNodeById(3).getReportName());
        assertNull(sync.findBIReportNodeById(2));
    }

    @Test
    public void removingAMemberFromARoleOfTheSameNameKeepsTheRole() throws Exception {
        // The user and the role share the name eve.
        users.addRow("eve", "e1", "Sales", "Manager", "eve");
        sync.reinit();
        CustomRole eve = sync.findSRoleBySRoleName("eve");
        // Removes user eve from the role eve. The role must survive with no members.
        assertTrue(sync.removeSRole("eve", eve));
        assertTrue(sync.findUserSetBySRoleId(eve.getId(), false).isEmpty());
        assertNotNull(sync.findSRoleBySRoleName("eve"));
        assertEquals(1, sync.findAllSRole().size());
    }

    /** Registers the plate "audit", gives amy the custom role "auditor" and returns its id. */
    private long auditorWithAuditPlate() throws Exception {
        // An entry-based plate that builds RoleEntryPrivilege objects and names that class as its
        // relation class, so plate privileges can be stored for custom roles.
        PlateFactory.putPlate2Factory("audit", new FSPlate() {
            public boolean isSupport() {
                return true;
            }

            public Object columnMappers4Company() {
                return null;
            }

            public Object columnMappers4Custom() {
                return null;
            }

            public Object mappers4Register() {
                return null;
            }

            public void refreshManager() {
            }

            public Object service4Register() {
                return null;
            }

            public DAOBean createPrivilegeObject(long entryId) {
                return entry(entryId);
            }

            public Class getRelationClass() {
                return RoleEntryPrivilege.class;
            }
        });
        users.addRow("amy", "a1", "Sales", "Manager", "auditor");
        sync.reinit();
        // Builds the maps from roles to plate privileges after reinit, and the update calls in the
        // tests below follow it.
        sync.initRolePlateIDMap();
        return sync.findSRoleBySRoleName("auditor").getId();
    }

    private static RoleEntryPrivilege entry(long entryId) {
        RoleEntryPrivilege entry = new RoleEntryPrivilege();
        entry.setEntryid(entryId);
        return entry;
    }

    @Test
    public void aCustomRolePlatePrivilegeCanBeRemovedAgain() throws Exception {
        long auditor = auditorWithAuditPlate();
        // The first list adds privileges and the second removes them, and each change shows in the
        // audit plate's custom-role table as one row added or removed.
        assertTrue(sync.updateCustomRolePlatePrivileges(auditor, Collections.singletonList(entry(9)), null, "audit"));
        assertEquals(1, TableDataDAOControl.getInstance().getCustomRoleTableDataByPlateName("audit").getRowCount());
        assertTrue(sync.updateCustomRolePlatePrivileges(auditor, null, Collections.singletonList(entry(9)), "audit"));
        assertEquals(0, TableDataDAOControl.getInstance().getCustomRoleTableDataByPlateName("audit").getRowCount());
    }

    @Test
    public void aSavedCustomRolePlatePrivilegeIsFoundAfterThePlateMapsAreLoadedAgain() throws Exception {
        long auditor = auditorWithAuditPlate();
        assertTrue(sync.updateCustomRolePlatePrivileges(auditor, Collections.singletonList(entry(9)), null, "audit"));
        // Reloading the plate maps must keep the saved row. A further save then adds to it rather
        // than replacing it, giving two rows.
        sync.initRolePlateIDMap();
        assertEquals(1, sync.findPrivilegesByCustomRoleIDWithPlateName(auditor, "audit").size());
        assertTrue(sync.updateCustomRolePlatePrivileges(auditor, Collections.singletonList(entry(10)), null, "audit"));
        assertEquals(2, TableDataDAOControl.getInstance().getCustomRoleTableDataByPlateName("audit").getRowCount());
    }
}
