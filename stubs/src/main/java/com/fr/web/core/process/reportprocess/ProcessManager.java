// Stand-in for the absent report-server runtime.
package com.fr.web.core.process.reportprocess;

import com.fr.general.FRLogger;

/**
 * Runs report processes; this runtime keeps none running, so stopping only says so.
 */
public final class ProcessManager {
    private ProcessManager() {
    }

    public static void stop() {
        FRLogger.getLogger().info("Process manager stopped");
    }
}
