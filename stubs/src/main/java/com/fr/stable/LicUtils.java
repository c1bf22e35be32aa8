// Stand-in for the absent report-server runtime.
package com.fr.stable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class LicUtils {
    private LicUtils() {
    }

    /**
     * Would decode licence bytes; there is no working decoder, so every licence is refused.
     */
    public static void decode(byte[] bytes, ByteArrayOutputStream out) throws IOException {
        throw new IOException("no licence decoder");
    }
}
