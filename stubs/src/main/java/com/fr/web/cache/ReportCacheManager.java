// Stand-in for the absent report-server runtime.
package com.fr.web.cache;

import com.fr.web.WebletException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The templates read so far, by path.
 */
public final class ReportCacheManager {
    private static final ReportCacheManager INSTANCE = new ReportCacheManager();

    private final Map<String, ReportEntry> entries = new ConcurrentHashMap<String, ReportEntry>();

    private ReportCacheManager() {
    }

    public static ReportCacheManager getInstance() {
        return INSTANCE;
    }

    public ReportEntry getReportEntry(String path) throws WebletException {
        ReportEntry entry = entries.get(path);
        if (entry == null) {
            entry = new ReportEntry(path);
            entries.put(path, entry);
        }
        return entry;
    }
}
