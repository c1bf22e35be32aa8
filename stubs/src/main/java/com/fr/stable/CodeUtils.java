// Stand-in for the absent report-server runtime.
package com.fr.stable;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Passwords in XML are kept Base64-encoded behind a marker, so they do not read as plain text.
 * This is an encoding, not a protection.
 */
public final class CodeUtils {
    private static final String MARK = "___";

    private CodeUtils() {
    }

    public static String passwordEncode(String password) {
        if (password == null) {
            return null;
        }
        return MARK + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Text without the marker was never encoded and is given back as it is.
     */
    public static String passwordDecode(String text) {
        if (text == null || !text.startsWith(MARK)) {
            return text;
        }
        return new String(Base64.getDecoder().decode(text.substring(MARK.length())), StandardCharsets.UTF_8);
    }
}
