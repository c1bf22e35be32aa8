// Stand-in for the absent report-server runtime.
package com.fr.general;

public final class ComparatorUtils {
    private ComparatorUtils() {
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(Object a, String b) {
        return a == null ? b == null : b != null && a.toString().equalsIgnoreCase(b);
    }
}
