// Stand-in for the absent report-server runtime.
package com.fr.general;

public final class Inter {
    private Inter() {
    }

    /**
     * No translations are shipped, so the key is its own text.
     */
    public static String getLocText(String key) {
        return key;
    }
}
