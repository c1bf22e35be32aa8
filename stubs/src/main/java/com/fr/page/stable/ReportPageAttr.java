// Stand-in for the absent report-server runtime.
package com.fr.page.stable;

import com.fr.stable.ColumnRow;

/**
 * Display attributes of a page: the cell above and left of which rows and columns stay frozen.
 */
public class ReportPageAttr {
    private ColumnRow freezeColumnRow;

    public ColumnRow getFreezeColumnRow() {
        return freezeColumnRow;
    }

    public void setFreezeColumnRow(ColumnRow freezeColumnRow) {
        this.freezeColumnRow = freezeColumnRow;
    }
}
