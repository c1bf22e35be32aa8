// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

/**
 * A value floating over a sheet, anchored at a cell and sized in pixels.
 */
public class FloatElement {
    private final int column;

    private final int row;

    private final int width;

    private final int height;

    private final Object value;

    public FloatElement(int column, int row, int width, int height, Object value) {
        this.column = column;
        this.row = row;
        this.width = width;
        this.height = height;
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public JSONObject toJSONObject(Repository repository) throws JSONException {
        return new JSONObject().put("column", column).put("row", row).put("width", width).put("height", height).put("value", value);
    }
}
