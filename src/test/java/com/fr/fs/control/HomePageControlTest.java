/*
 * Checks HomePageControl's lookup, listing, reordering and deletion of home pages against the
 * stored rows. Before each test the page table is emptied and HomePageCache is reloaded. Pages a,
 * b and c are then stored with sort indexes 3, 2 and 1, a and b through addHomePage and c through
 * saveOrUpdateHomePage, so both paths must make the page visible to the control.
 */
package com.fr.fs.control;

import com.fr.data.dao.DAOSession;
import com.fr.fs.base.entity.CustomRoleHomePagePrivilege;
import com.fr.fs.base.entity.HomePage;
import com.fr.fs.cache.HomePageCache;
import com.fr.fs.dao.HomePageDAO;
import com.fr.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomePageControlTest {
    private final HomePageControl control = HomePageControl.getInstance();

    private HomePage a;

    private HomePage b;

    private HomePage c;

    @Before
    public void threePages() throws Exception {
        new DAOSession().delete(HomePage.class);
        HomePageCache.reInit();
        a = add("a", 3);
        b = add("b", 2);
        c = new HomePage("c", "c.cpt");
        c.setSortindex(1);
        assertTrue(control.saveOrUpdateHomePage(c));
    }

    private HomePage add(String name, int sortindex) throws Exception {
        HomePage page = new HomePage(name, name + ".cpt");
        page.setSortindex(sortindex);
        assertTrue(control.addHomePage(page));
        return page;
    }

    /**
     * Joins the names of the listed pages in order, so an order check becomes a single string
     * comparison.
     */
    private static String names(JSONArray pages) throws Exception {
        String names = "";
        for (int i = 0; i < pages.length(); i++) {
            names += pages.getJSONObject(i).getString("name");
        }
        return names;
    }

    private static int storedIndex(HomePage page) throws Exception {
        return HomePageDAO.getInstance().findByID(page.getId()).getSortindex();
    }

    @Test
    public void pagesAreFoundListedAndAMoveRenumbersEveryPage() throws Exception {
        assertEquals("c", control.getHomePage(c.getId()).getName());
        // A higher sort index comes first: a 3, b 2 and c 1 give "abc".
        assertEquals("abc", names(control.getAllHomePageInfo()));
        assertEquals("abc", names(control.getAllHomePageSortedInfo()));
        // Moving c to index 3 shifts a and b down by one, giving c 3, a 2 and b 1. That yields
        // "cab" and the stored values checked below.
        control.sortHomePage(c.getId(), 3);
        assertEquals("cab", names(control.getAllHomePageSortedInfo()));
        assertEquals(3, storedIndex(c));
        assertEquals(2, storedIndex(a));
        assertEquals(1, storedIndex(b));
    }

    @Test
    public void deletingAPageRemovesItsRoleGrantsAndRenumbersTheOthers() throws Exception {
        DAOSession session = new DAOSession();
        // Clears grants left by earlier tests so the count below sees only the two grants made
        // here.
        session.delete(CustomRoleHomePagePrivilege.class);
        session.save(new CustomRoleHomePagePrivilege(1, b.getId(), 1, "r"));
        session.save(new CustomRoleHomePagePrivilege(1, a.getId(), 1, "r"));
        assertTrue(control.deleteHomePage(b));
        assertNull(control.getHomePage(b.getId()));
        assertNull(HomePageDAO.getInstance().findByID(b.getId()));
        List grants = session.list(CustomRoleHomePagePrivilege.class);
        // Only the grant for the deleted page b is removed, and a's grant stays.
        assertEquals(1, grants.size());
        assertEquals(a.getId(), ((CustomRoleHomePagePrivilege) grants.get(0)).getHomePageId());
        // a drops from 3 to 2 to close the gap left by b at 2, and c stays at 1.
        assertEquals(2, storedIndex(a));
        assertEquals(1, storedIndex(c));
    }
}
