// Stand-in for the absent report-server runtime.
package com.fr.web.output.json.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.ColumnRow;

/**
 * Writes the name of the cell, such as "B3"; cells here carry no hyperlinks.
 */
public class CellNameHyperlinkGroupBuildAction extends CellBuildAction {
    public void buildDataTo(JSONObject json) throws JSONException {
        json.put("name", ColumnRow.valueOf(cell.getColumn(), cell.getRow()).toString());
    }
}
