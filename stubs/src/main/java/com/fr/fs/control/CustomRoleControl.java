// Stand-in for the absent report-server runtime.
package com.fr.fs.control;

import com.fr.fs.cache.CustomRoleCache;

/**
 * The custom roles of the control in use.
 */
public final class CustomRoleControl {
    private static final CustomRoleControl INSTANCE = new CustomRoleControl();

    private CustomRoleControl() {
    }

    public static CustomRoleControl getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the cached roles, so they are read again from the control in use.
     */
    public void reset() {
        CustomRoleCache.clearCache();
    }
}
