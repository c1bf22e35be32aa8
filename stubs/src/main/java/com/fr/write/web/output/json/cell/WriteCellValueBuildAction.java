// Stand-in for the absent report-server runtime.
package com.fr.write.web.output.json.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.web.output.json.cell.PageCellValueBuildAction;

/**
 * Writes what a page shows of the cell, and the value to fill in when nothing else took the
 * "value" key.
 */
public class WriteCellValueBuildAction extends PageCellValueBuildAction {
    public void buildDataTo(JSONObject json) throws JSONException {
        super.buildDataTo(json);
        if (json.optJSONObject("value") == null && realValue != null) {
            json.put("value", realValue);
        }
    }
}
