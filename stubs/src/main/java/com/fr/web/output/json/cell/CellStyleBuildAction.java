// Stand-in for the absent report-server runtime.
package com.fr.web.output.json.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * Writes the style of the cell: its image layout and its number or date pattern.
 */
public class CellStyleBuildAction extends CellBuildAction {
    public void buildDataTo(JSONObject json) throws JSONException {
        JSONObject style = new JSONObject().put("imageLayout", cell.getStyle().getImageLayout());
        if (cell.getStyle().getFormat() instanceof DecimalFormat) {
            style.put("format", ((DecimalFormat) cell.getStyle().getFormat()).toPattern());
        } else if (cell.getStyle().getFormat() instanceof SimpleDateFormat) {
            style.put("format", ((SimpleDateFormat) cell.getStyle().getFormat()).toPattern());
        }
        json.put("style", style);
    }
}
