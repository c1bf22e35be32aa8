// Stand-in for the absent report-server runtime.
package com.fr.stable;

public final class ArrayUtils {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private ArrayUtils() {
    }
}
