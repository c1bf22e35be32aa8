// Stand-in for the absent report-server runtime.
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/**
 * A tree over the rows of another table data: a mark column identifies a row, and a parent-mark
 * column (or none, -1) names the row above it.
 */
public class RecursionTableData implements TableData {
    private final TableData source;

    private final int markFieldIndex;

    private final int parentMarkFieldIndex;

    public RecursionTableData(TableData source, int markFieldIndex, int parentMarkFieldIndex) {
        this.source = source;
        this.markFieldIndex = markFieldIndex;
        this.parentMarkFieldIndex = parentMarkFieldIndex;
    }

    public int getMarkFieldIndex() {
        return markFieldIndex;
    }

    public DataModel createDataModel(Calculator calculator) throws Exception {
        return new RecursionDataModel(source.createDataModel(calculator), markFieldIndex, parentMarkFieldIndex);
    }
}
