// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

/**
 * A named source of rows.
 */
public interface TableData {
    DataModel createDataModel(Calculator calculator) throws Exception;
}
