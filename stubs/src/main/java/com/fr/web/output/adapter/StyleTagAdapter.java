// Stand-in for the absent report-server runtime.
package com.fr.web.output.adapter;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * Collects CSS properties and gives them as JSON.
 */
public class StyleTagAdapter {
    private final JSONObject style = new JSONObject();

    public void css(String name, String value) throws JSONException {
        style.put(name, value);
    }

    public JSONObject getStyleJson() {
        return style;
    }
}
