// Stand-in for the absent report-server runtime.
package com.fr.base.chart;

import com.fr.base.Painter;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.web.Repository;

/**
 * A chart in a cell; the web client draws it from its configuration.
 */
public class BaseChartPainter extends Painter {
    private final String chartName;

    public BaseChartPainter(String chartName) {
        this.chartName = chartName;
    }

    public JSONObject createJSONConfig(Repository repository, int width, int height) throws JSONException {
        return new JSONObject().put("type", "simplechart").put("chartName", chartName).put("width", width).put("height", height);
    }

    public JSONObject toJSONObject(Repository repository, int width, int height) throws JSONException {
        return createJSONConfig(repository, width, height);
    }
}
