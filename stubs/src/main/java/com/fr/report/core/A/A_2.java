// Stand-in for the absent report-server runtime.
package com.fr.report.core.A;

import com.fr.report.cell.DefaultTemplateCellElement;

/**
 * A cell as a sheet run left it.
 */
public class A_2 extends DefaultTemplateCellElement {
    public A_2(int column, int row, Object value) {
        super(column, row, value);
    }
}
