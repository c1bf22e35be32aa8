// Stand-in for the absent report-server runtime.
package com.fr.general;

import com.fr.web.core.FormSessionIDInfor;

/**
 * What the current thread is running, for the records.
 */
public final class FRLogManager {
    private static final ThreadLocal<FormSessionIDInfor> SESSION = new ThreadLocal<FormSessionIDInfor>();

    private FRLogManager() {
    }

    public static void setSession(FormSessionIDInfor session) {
        SESSION.set(session);
    }

    public static FormSessionIDInfor getSession() {
        return SESSION.get();
    }

    /**
     * The SQL the thread declared; this runtime runs no SQL for templates, so there is none.
     */
    public static String getDeclareSQLContent() {
        return "";
    }
}
