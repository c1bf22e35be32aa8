// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands requests to the services registered with it.
 */
public final class ReportDispatcher {
    private static final List<Object> GROUP_SERVICES = new CopyOnWriteArrayList<Object>();

    private ReportDispatcher() {
    }

    public static void registerGroupService(Object service) {
        GROUP_SERVICES.add(service);
    }
}
