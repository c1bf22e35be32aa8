// Stand-in for the absent report-server runtime.
package com.fr.general;

public final class GeneralUtils {
    private GeneralUtils() {
    }

    /**
     * Loads a class through the context class loader, falling back to this one.
     */
    public static Class<?> classForName(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return Class.forName(name, true, loader == null ? GeneralUtils.class.getClassLoader() : loader);
    }

    /**
     * The text of a value; null gives the empty string.
     */
    public static String objectToString(Object value) {
        return value == null ? "" : value.toString();
    }
}
