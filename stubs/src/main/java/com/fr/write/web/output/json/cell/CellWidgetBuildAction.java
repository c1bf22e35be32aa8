// Stand-in for the absent report-server runtime.
package com.fr.write.web.output.json.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.web.output.json.cell.CellBuildAction;

/**
 * Writes the widget of the cell, with its type, when it has one.
 */
public class CellWidgetBuildAction extends CellBuildAction {
    public void buildDataTo(JSONObject json) throws JSONException {
        if (cell.getWidget() != null) {
            json.put("widget", new JSONObject().put("type", cell.getWidget().getXType())
                    .putOpt("widgetName", cell.getWidget().getWidgetName()));
        }
    }
}
