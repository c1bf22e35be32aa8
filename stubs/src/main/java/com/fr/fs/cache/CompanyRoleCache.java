// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

public final class CompanyRoleCache {
    private CompanyRoleCache() {
    }

    /**
     * Nothing is cached here in the stand-in, so there is nothing to clear.
     */
    public static void clearCache() {
    }
}
