/*
 * Checks the static pool table of MemoryConnection. Connections with the same driver, URL, user,
 * password and pool settings share one DBCP pool, while different settings or credentials get
 * another pool. The JSON summary is built while the table's lock is held. Each test uses its own
 * in-memory H2 database name because the table is static and outlives single tests, so otherwise
 * pools left by one test could be matched by another. Pools are found by scanning the table's
 * keys.
 */
package com.fr.data.pool;

import com.fr.third.org.apache.commons.dbcp.BasicDataSource;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class MemoryConnectionTest {
    private static final String DRIVER = "org.h2.Driver";

    /**
     * Pool keys are expected to contain the URL followed by '&'. The suffix keeps a URL from
     * matching a longer database name that starts with it. Returns null when no key matches.
     */
    private static BasicDataSource poolOf(String url) {
        for (Object key : MemoryConnection.getConnectionMap().keySet()) {
            if (((String) key).contains(url + "&")) {
                return (BasicDataSource) MemoryConnection.getConnectionMap().get(key);
            }
        }
        return null;
    }

    @Test
    public void sameSettingsShareOnePoolShownInTheConnectionInfo() throws Exception {
        String url = "jdbc:h2:mem:shared";
        Connection a = MemoryConnection.create(DRIVER, url, "sa", "", new DBCPConnectionPoolAttr());
        Connection b = MemoryConnection.create(DRIVER, url, "sa", "", new DBCPConnectionPoolAttr());
        BasicDataSource pool = poolOf(url);
        // Both borrowed connections count as active in the one shared pool, and the default pool
        // settings give the validation query SELECT 1.
        assertEquals(2, pool.getNumActive());
        assertEquals("SELECT 1", pool.getValidationQuery());

        JSONArray info = new JSONArray(MemoryConnection.getJSONConnectionInfo().toString());
        JSONObject shown = null;
        for (int i = 0; i < info.length(); i++) {
            // The summary entry is picked by its active count of 2, which only the shared pool has
            // at this point. If several entries had 2, the last one would win.
            if (info.getJSONObject(i).getInt("Active_Connection_Size") == 2) {
                shown = info.getJSONObject(i);
            }
        }
        assertEquals(DRIVER, shown.getString("Data_Connection_Driver_Name"));
        // Default pool settings show max active 50 and max idle 10.
        assertEquals(50, shown.getInt("DBCP_MAX_ACTIVE"));
        assertEquals(10, shown.getInt("DBCP_MAX_IDLE"));
        assertEquals(0, shown.getInt("Idle_Connection_Size"));
        a.close();
        b.close();
        // Closing hands the connections back to the pool rather than ending them, so both become
        // idle.
        assertEquals(2, pool.getNumIdle());
    }

    @Test
    public void otherSettingsMakeAnotherPoolWithoutValidationWhenNothingTests() throws Exception {
        String url = "jdbc:h2:mem:other";
        MemoryConnection.create(DRIVER, url, "sa", "", new DBCPConnectionPoolAttr()).close();
        // These settings differ from the defaults only in test-on-borrow, and that alone is enough
        // to need a separate pool.
        DBCPConnectionPoolAttr noTests = new DBCPConnectionPoolAttr() {
            public boolean isTestOnBorrow() {
                return false;
            }
        };
        int before = MemoryConnection.getConnectionMap().size();
        MemoryConnection.create(DRIVER, url, "sa", "", noTests).close();
        assertEquals(before + 1, MemoryConnection.getConnectionMap().size());
        BasicDataSource second = null;
        for (Object key : MemoryConnection.getConnectionMap().keySet()) {
            // Picks the second pool by also matching the settings' value list, which forms part of
            // the key.
            if (((String) key).contains(url + "&") && ((String) key).contains(noTests.toValueListString())) {
                second = (BasicDataSource) MemoryConnection.getConnectionMap().get(key);
            }
        }
        // With nothing to test on borrow, the pool gets no validation query.
        assertNull(second.getValidationQuery());
    }

    @Test
    public void userNameAndPasswordSplitDifferentlyGetTheirOwnPool() throws Exception {
        String url = "jdbc:h2:mem:split";
        Connection sa = MemoryConnection.create(DRIVER, url, "sa", "", null);
        // "sa" with an empty password and "s" with password "a" join to the same text. The second
        // call must still build its own pool and so reach the database's login check, which
        // refuses user s.
        assertThrows(SQLException.class, () -> MemoryConnection.create(DRIVER, url, "s", "a", null));
        sa.close();
    }

    @Test
    public void theConnectionInfoIsReadUnderThePoolTableLock() throws Exception {
        Map table = MemoryConnection.getConnectionMap();
        boolean[] locked = new boolean[1];
        // A fake pool records whether getNumIdle is called while the current thread holds the
        // table's monitor. It is removed in the finally block so the static table keeps no fake
        // entry for later tests.
        table.put("watched", new BasicDataSource() {
            public synchronized int getNumIdle() {
                locked[0] = Thread.holdsLock(table);
                return 0;
            }
        });
        try {
            MemoryConnection.getJSONConnectionInfo();
        } finally {
            table.remove("watched");
        }
        assertTrue(locked[0]);
    }
}
