/*
 * Exercises the module-table initialisation against a spied DAO session. Each test starts with one
 * stale module row of id 99, runs the init job, then reads back which module ids remain. The spy
 * lets one test make a single save fail partway through and expect the table to be left as it was.
 * The last test registers a DAO control, points the environment at the config directory, and
 * expects a row it added to survive the init.
 */
package com.fr.fs.datainit;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.data.dao.DAOSession;
import com.fr.fs.FSConfig;
import com.fr.fs.PlatformEnv;
import com.fr.fs.base.entity.Module;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.spy;

public class ModuleDataInitJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Spied rather than mocked, so every call reaches the real session unless a test stubs it, as
     * the rollback test does for saveOrUpdate.
     */
    private final DAOSession session = spy(new DAOSession());

    private File dir;

    /**
     * A config file that records no XML version needs the update, so old module rows go.
     */
    @Before
    public void oneOldModule() throws Exception {
        dir = PlatformEnv.use(folder, "<fsconfig/>");
        session.delete(Module.class);
        session.saveOrUpdate(new Module("old", "", 99, -1));
    }

    /**
     * Ids of all stored modules in the order the session lists them; the first test compares this
     * order exactly.
     */
    private List<Long> moduleIds() {
        List<Long> ids = new ArrayList<Long>();
        for (Object module : session.list(Module.class)) {
            ids.add(((Module) module).getId());
        }
        return ids;
    }

    @Test
    public void theEightDefaultModulesReplaceTheOldRows() throws Exception {
        ModuleDataInitJob.getInstance().initData(session, false);
        assertEquals(Arrays.asList(1L, 2L, 3L, 5L, 8L, 9L, 14L, 18L), moduleIds());
        assertEquals(1, ((Module) session.load(Module.class, 18)).getParentId());
    }

    @Test
    public void aFailedSaveRollsTheWholeInitBack() throws Exception {
        // Only the save of module 5 throws. Because the assertion below expects just 99
        // afterwards, any default rows written earlier in the same run must be undone as well.
        doThrow(new IllegalStateException("disk full")).when(session).saveOrUpdate(argThat(m -> ((Module) m).getId() == 5));
        try {
            ModuleDataInitJob.getInstance().initData(session, false);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(Arrays.asList(99L), moduleIds());
        }
    }

    @Test
    public void aConfigTheRuntimeSavedReadsBackAsCurrentAndKeepsThePlateRows() throws Exception {
        assertTrue(FSConfig.getInstance().setControl(HSQLDBDAOControl.getInstance()));
        session.saveOrUpdate(new Module("plate", "", 20, 1));
        // Makes the config directory the current environment, so the init reads that config
        // instead of the one that records no version.
        FRContext.setCurrentEnv(new Env(dir.getPath()));
        ModuleDataInitJob.getInstance().initData(session, false);
        assertTrue(moduleIds().contains(20L));
    }
}
