// Stand-in for the absent report-server runtime.
package com.fr.fs;

import com.fr.general.VT4FR;
import com.fr.stable.StableUtils;

public final class FSRegisterForBI {
    private FSRegisterForBI() {
    }

    /**
     * Whether the platform is licensed; only a licence that decodes says so.
     */
    public static boolean isSupportFS() {
        return VT4FR.isLicAvailable(StableUtils.getBytes());
    }
}
