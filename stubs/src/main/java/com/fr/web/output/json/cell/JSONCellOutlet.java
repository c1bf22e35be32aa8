// Stand-in for the absent report-server runtime.
package com.fr.web.output.json.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.stable.web.Repository;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the current cell as JSON by running its build actions in order.
 */
public class JSONCellOutlet {
    private final List<CellBuildAction> actions = new ArrayList<CellBuildAction>();

    private Repository repository;

    private Dimension cellDimension;

    private DefaultTemplateCellElement cell;

    public void addCellPutAction(CellBuildAction action) {
        actions.add(action);
    }

    public void setRepository(Repository repository) {
        this.repository = repository;
    }

    public void setCellDimension(Dimension cellDimension) {
        this.cellDimension = cellDimension;
    }

    public void resetCell(CellElement cell) {
        this.cell = (DefaultTemplateCellElement) cell;
    }

    public JSONObject out() throws JSONException {
        JSONObject json = new JSONObject();
        for (CellBuildAction action : actions) {
            action.reset(cell, cellDimension, repository);
            action.buildDataTo(json);
        }
        return json;
    }
}
