// Stand-in for the absent report-server runtime.
package com.fr.stable;

import java.io.File;

public final class StableUtils {
    private StableUtils() {
    }

    /**
     * The licence bytes: no licence is shipped or installed, so there are none.
     */
    public static byte[] getBytes() {
        return null;
    }

    public static void mkdirs(File dir) {
        dir.mkdirs();
    }

    /**
     * The major version of the running JVM: "1.8" gives 8, "17" gives 17.
     */
    public static int getMajorJavaVersion() {
        String[] parts = System.getProperty("java.specification.version").split("\\.");
        return Integer.parseInt("1".equals(parts[0]) ? parts[1] : parts[0]);
    }
}
