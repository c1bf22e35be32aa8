// Stand-in for the absent report-server runtime.
package com.fr.base;

/**
 * Where charts load their map scripts from; no map service is set up in this runtime.
 */
public final class ChartPreStyleServerManager {
    private static final ChartPreStyleServerManager INSTANCE = new ChartPreStyleServerManager();

    private String baiduSource = "";

    private String googleSource = "";

    private ChartPreStyleServerManager() {
    }

    public static ChartPreStyleServerManager getInstance() {
        return INSTANCE;
    }

    public String getBaiduSource() {
        return baiduSource;
    }

    public String getGoogleSource() {
        return googleSource;
    }
}
