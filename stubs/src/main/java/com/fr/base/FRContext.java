// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;

public final class FRContext {
    private static Env currentEnv;

    private FRContext() {
    }

    public static FRLogger getLogger() {
        return FRLogger.getLogger();
    }

    /**
     * The company the licence is made out to; with no licence there is none, so "".
     */
    public static String getCompanyName() {
        return "";
    }

    public static Env getCurrentEnv() {
        return currentEnv;
    }

    /**
     * Switches to another environment and tells the env-changed listeners.
     */
    public static void setCurrentEnv(Env env) {
        currentEnv = env;
        GeneralContext.fireEnvChanged();
    }
}
