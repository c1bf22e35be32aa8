// Stand-in for the absent report-server runtime.
package com.fr.general;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The server log, written through java.util.logging.
 */
public final class FRLogger {
    private static final FRLogger LOGGER = new FRLogger();

    private final Logger logger = Logger.getLogger("com.fr");

    private final RecordManager recordManager = new RecordManager();

    private FRLogger() {
    }

    public static FRLogger getLogger() {
        return LOGGER;
    }

    /**
     * The parameters as "name=value" pairs joined by commas.
     */
    public static String createParamString(Map parameters) {
        StringBuilder text = new StringBuilder();
        for (Object entry : parameters.entrySet()) {
            text.append(text.length() == 0 ? "" : ",").append(entry);
        }
        return text.toString();
    }

    public RecordManager getRecordManager() {
        return recordManager;
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable e) {
        logger.log(Level.SEVERE, message, e);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void log(Level level, String message) {
        logger.log(level, message);
    }

    public void log(Level level, String message, Throwable e) {
        logger.log(level, message, e);
    }
}
