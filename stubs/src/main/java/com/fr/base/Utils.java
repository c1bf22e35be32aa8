// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.general.GeneralUtils;

public final class Utils {
    private Utils() {
    }

    public static String objectToString(Object value) {
        return GeneralUtils.objectToString(value);
    }
}
