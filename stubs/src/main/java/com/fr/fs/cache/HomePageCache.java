// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

import com.fr.fs.base.entity.HomePage;
import com.fr.fs.dao.HomePageDAO;
import com.fr.general.FRLogger;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The home pages by id, read from the database on first use.
 */
public final class HomePageCache {
    private static Map<Long, HomePage> pages;

    private HomePageCache() {
    }

    /**
     * Reads every page from the database again; a failed read leaves the cache empty.
     */
    public static synchronized void reInit() {
        pages = new TreeMap<Long, HomePage>();
        try {
            for (Object page : HomePageDAO.getInstance().findAll()) {
                cache((HomePage) page);
            }
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage(), e);
        }
    }

    private static synchronized Map<Long, HomePage> pages() {
        if (pages == null) {
            reInit();
        }
        return pages;
    }

    public static synchronized void cache(HomePage page) {
        pages().put(page.getId(), page);
    }

    public static synchronized void removeCache(long id) {
        pages().remove(id);
    }

    public static synchronized HomePage getHomePage(long id) {
        return pages().get(id);
    }

    public static synchronized int getHomePageCount() {
        return pages().size();
    }

    public static synchronized List getAllHomePages() {
        return new ArrayList<HomePage>(pages().values());
    }

    /**
     * All pages, the highest sort index first.
     */
    public static synchronized HomePage[] getAllHomePagesSorted() {
        List<HomePage> sorted = new ArrayList<HomePage>(pages().values());
        Collections.sort(sorted, new Comparator<HomePage>() {
            public int compare(HomePage a, HomePage b) {
                return b.getSortindex() - a.getSortindex();
            }
        });
        return sorted.toArray(new HomePage[0]);
    }

    /**
     * The settings of all pages, by id.
     */
    public static synchronized JSONArray getAllHomePageInfo() throws JSONException {
        JSONArray info = new JSONArray();
        for (HomePage page : pages().values()) {
            info.put(page.createJSONConfig());
        }
        return info;
    }
}
