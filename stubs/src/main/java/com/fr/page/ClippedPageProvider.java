// Stand-in for the absent report-server runtime.
package com.fr.page;

import com.fr.base.DynamicNumberList;
import com.fr.stable.web.Repository;
import com.fr.web.output.json.JSONOutlet;

import java.util.Iterator;

/**
 * The part of a page that one piece of a sheet fills: rows of cells placed from 0.
 */
public interface ClippedPageProvider {
    /**
     * Hands this piece back to the outlet.
     */
    Object output(JSONOutlet outlet, Object content, Repository repository, String detail) throws Exception;

    Iterator floatIterator();

    int getRowCount();

    int getColumnCount();

    Iterator getRow(int row);

    DynamicNumberList getRowHeightDynamicPixList();

    DynamicNumberList getColumnWidthDynamicPixList();
}
