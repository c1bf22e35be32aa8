// Stand-in for the absent report-server runtime.
package com.fr.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server settings: its charset, what it records, and the attributes that hold for every
 * template, by their class.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final LogConfig logConfig = new LogConfig();

    private final Map<Class, Object> globalAttributes = new ConcurrentHashMap<Class, Object>();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getServerCharset() {
        return "UTF-8";
    }

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public Object getGlobalAttribute(Class type) {
        return globalAttributes.get(type);
    }

    public void putGlobalAttribute(Class type, Object attribute) {
        globalAttributes.put(type, attribute);
    }

    /**
     * What the server records: whether form runs are.
     */
    public static class LogConfig {
        private boolean recordExe4form;

        public boolean isRecordExe4form() {
            return recordExe4form;
        }

        public void setRecordExe4form(boolean recordExe4form) {
            this.recordExe4form = recordExe4form;
        }
    }
}
