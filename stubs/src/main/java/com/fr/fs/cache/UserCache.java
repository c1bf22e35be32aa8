// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

public final class UserCache {
    private UserCache() {
    }

    /**
     * Nothing is cached here in the stand-in: users are read from the control in use.
     */
    public static void removeAllCache() {
    }
}
