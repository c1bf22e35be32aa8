// Stand-in for the absent report-server runtime.
package com.fr.fs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the table mappers the plates bring.
 */
public final class FSHelper {
    private static final List<Object> COMPANY_MAPPERS = new CopyOnWriteArrayList<Object>();

    private static final List<Object> CUSTOM_MAPPERS = new CopyOnWriteArrayList<Object>();

    private static final List<Object> NECESSARY_MAPPERS = new CopyOnWriteArrayList<Object>();

    private FSHelper() {
    }

    public static void addColumnFieldMappers4Company(Object mappers) {
        COMPANY_MAPPERS.add(mappers);
    }

    public static void putColumnFieldMappers4Custom(Object mappers) {
        CUSTOM_MAPPERS.add(mappers);
    }

    public static void registerNecessaryMappers(Object mappers) {
        NECESSARY_MAPPERS.add(mappers);
    }
}
