// Stand-in for the absent report-server runtime.
package com.fr.web.output.json.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;

/**
 * Writes where the cell is, what it spans, and its size in pixels.
 */
public class CellColRowBuildAction extends CellBuildAction {
    public void buildDataTo(JSONObject json) throws JSONException {
        json.put("column", cell.getColumn()).put("row", cell.getRow());
        json.put("colSpan", cell.getColumnSpan()).put("rowSpan", cell.getRowSpan());
        json.put("width", getCellDimension().width).put("height", getCellDimension().height);
    }
}
