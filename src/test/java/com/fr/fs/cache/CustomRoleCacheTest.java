/*
 * Fills the database with one custom role and one privilege of each kind, then loads
 * CustomRoleCache from it and checks the lookups. Next it changes the cache directly and checks
 * those changes, and then checks the effect of a clear. The stored rows must exist before
 * reInitCache is called. The later steps act only on the cache, not on the stored rows.
 */
package com.fr.fs.cache;

import com.fr.data.dao.DAOSession;
import com.fr.fs.PlatformEnv;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleDataConnectionPrivilege;
import com.fr.fs.base.entity.CustomRoleDepAndCRolePrivilege;
import com.fr.fs.base.entity.CustomRoleESPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.CustomRoleModulePrivilege;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.RoleModulePrivilege;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CustomRoleCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rolesLoadWithEveryKindOfPrivilegeAndFollowNewRemovedAndRefreshedEntries() throws Exception {
        PlatformEnv.use(folder, "<fsconfig/>");
        DAOSession session = new DAOSession();
        // Empties the role table so roles from earlier runs cannot clash with this one.
        session.delete(CustomRole.class);
        CustomRole viewer = new CustomRole("viewer", null);
        session.save(viewer);
        // The id is assigned on save and then serves as the key for every privilege row and every
        // cache lookup.
        long id = viewer.getId();
        session.save(new CustomRoleEntryPrivilege(id, 1, 7, 1, 0, 0));
        CustomRoleESPrivilege es = new CustomRoleESPrivilege(-1);
        es.setRoleId(id);
        es.setType(2);
        es.setEntryid(8);
        session.save(es);
        session.save(new CustomRoleModulePrivilege(id, 3, 1, 0, "viewer"));
        session.save(new CustomRoleHomePagePrivilege(id, 4, 1, "viewer"));
        session.save(new CustomRoleDepAndCRolePrivilege(id, 1, 5, "viewer"));
        session.save(new CustomRoleTemplatePrivilege(id, "demo/", 1, 0, 0, "viewer"));
        session.save(new CustomRoleDataConnectionPrivilege(id, "db", 1, "viewer"));
        CustomRoleCache.reInitCache();

        assertEquals("viewer", CustomRoleCache.getSRoleName(id));
        // Privileges are listed as text joining two numbers from the row. The constructor
        // arguments 1 and 7 give "17", and the ES row's type 2 and entry 8 give "28".
        assertEquals(Collections.singletonList("17"), CustomRoleCache.getAllEntryPrivileges(id, false));
        assertEquals(Collections.singletonList("28"), CustomRoleCache.getAllESPrivileges(id, false));
        assertTrue(CustomRoleCache.containModulePrivilege(id, 3));
        assertTrue(CustomRoleCache.containHomePagePrivilege(id, 4));
        assertEquals(Collections.singletonList("15"), CustomRoleCache.getAllDepAndCRolePrivileges(id, false));
        assertEquals("demo/", CustomRoleCache.getAllTemplatePrivileges(id).get(0).getPath());
        assertEquals("db", CustomRoleCache.getAllDataConnectionPrivileges(id).iterator().next().getName());

        // This role is given only to the cache, and removeCache then drops the stored viewer from
        // the cache alone.
        CustomRole added = new CustomRole(id + 1);
        added.setRolename("editor");
        CustomRoleCache.cacheNew(added);
        CustomRoleCache.removeCache(id);
        assertFalse(CustomRoleCache.containCache(id));
        CustomRoleCache.refreshCustomRoleName(id + 1, "writer");
        // Module privileges are refreshed by role name, so they reach the role that was just
        // renamed to writer.
        CustomRoleCache.refreshModulePrivileges("writer", Collections.<RoleModulePrivilege>singleton(new CustomRoleModulePrivilege(id + 1, 6, 1, 0, "writer")));
        assertEquals("writer", CustomRoleCache.getSRoleName(id + 1));
        assertTrue(CustomRoleCache.containModulePrivilege(id + 1, 6));

        CustomRoleCache.clearCache();
        // After clearCache, viewer is found again, so the cache picks the stored roles up again
        // rather than staying empty.
        CustomRoleCache.cacheNew(new CustomRole(id + 2));
        assertEquals("viewer", CustomRoleCache.getSRoleName(id));
    }
}
