// Stand-in for the absent report-server runtime.
package com.fr.file;

import com.fr.base.TableData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's table data by name.
 */
public final class DatasourceManager {
    private static final DatasourceManager INSTANCE = new DatasourceManager();

    private final Map<String, TableData> tableData = new ConcurrentHashMap<String, TableData>();

    private DatasourceManager() {
    }

    public static DatasourceManager getInstance() {
        return INSTANCE;
    }

    public TableData getTableData(String name) {
        return tableData.get(name);
    }

    public void putTableData(String name, TableData data) {
        tableData.put(name, data);
    }
}
