// Stand-in for the absent report-server runtime.
package com.fr.json;

/**
 * A JSON array, handed on to org.json.
 */
public class JSONArray {
    final org.json.JSONArray json;

    public JSONArray() {
        this(new org.json.JSONArray());
    }

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public JSONArray put(Object value) {
        json.put(JSONObject.unwrap(value));
        return this;
    }

    public String toString() {
        return json.toString();
    }
}
