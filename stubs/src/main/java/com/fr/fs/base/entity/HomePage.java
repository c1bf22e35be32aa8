// Stand-in for the absent report-server runtime.
package com.fr.fs.base.entity;

import com.fr.data.dao.DAOBean;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * A page the platform can show first; a higher sort index comes first.
 */
public class HomePage extends DAOBean {
    private String name;

    private String url;

    private int sortindex;

    public HomePage(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public int getSortindex() {
        return sortindex;
    }

    public void setSortindex(int sortindex) {
        this.sortindex = sortindex;
    }

    public JSONObject createJSONConfig() throws JSONException {
        return new JSONObject().put("id", getId()).put("name", name).put("url", url).put("sortindex", sortindex);
    }
}
