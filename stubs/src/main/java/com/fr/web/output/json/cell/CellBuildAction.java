// Stand-in for the absent report-server runtime.
package com.fr.web.output.json.cell;

import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.stable.web.Repository;

import java.awt.Dimension;

/**
 * Writes some keys of a cell into its JSON.
 */
public abstract class CellBuildAction {
    protected DefaultTemplateCellElement cell;

    private Dimension cellDimension;

    private Repository repository;

    void reset(DefaultTemplateCellElement cell, Dimension cellDimension, Repository repository) {
        this.cell = cell;
        this.cellDimension = cellDimension;
        this.repository = repository;
    }

    protected Dimension getCellDimension() {
        return cellDimension;
    }

    protected Repository getRepository() {
        return repository;
    }

    public abstract void buildDataTo(JSONObject json) throws JSONException;
}
