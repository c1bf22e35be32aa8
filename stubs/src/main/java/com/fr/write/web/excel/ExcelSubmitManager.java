// Stand-in for the absent report-server runtime.
package com.fr.write.web.excel;

import com.fr.general.FRLogger;

/**
 * Runs Excel submits; this runtime keeps none running, so stopping only says so.
 */
public final class ExcelSubmitManager {
    private ExcelSubmitManager() {
    }

    public static void stop() {
        FRLogger.getLogger().info("Excel submit manager stopped");
    }
}
