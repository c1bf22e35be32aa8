// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

/**
 * A cell value that draws itself.
 */
public abstract class Painter {
    public abstract JSONObject toJSONObject(Repository repository, int width, int height) throws JSONException;
}
