// Stand-in for the absent report-server runtime.
package com.fr.json;

public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
