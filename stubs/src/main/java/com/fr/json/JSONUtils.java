// Stand-in for the absent report-server runtime.
package com.fr.json;

public final class JSONUtils {
    private JSONUtils() {
    }

    public static void putRectangle(JSONObject json, double x, double y, double width, double height) throws JSONException {
        json.put("x", x).put("y", y).put("width", width).put("height", height);
    }
}
