// Stand-in for the absent report-server runtime.
package com.fr.general;

import com.fr.stable.LicUtils;
import com.fr.stable.StableUtils;

import java.io.ByteArrayOutputStream;

/**
 * The licensed features. A feature is supported only under a licence that decodes.
 */
public final class VT4FR {
    public static final VT4FR MULTI_PRIVILEGE = new VT4FR();

    private VT4FR() {
    }

    public static boolean isLicAvailable(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        try {
            LicUtils.decode(bytes, new ByteArrayOutputStream());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean support() {
        return isLicAvailable(StableUtils.getBytes());
    }
}
