// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

import com.fr.form.ui.Widget;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;

/**
 * A cell of a report template.
 */
public interface TemplateCellElement extends CellElement {
    void setValue(Object value);

    void setCellExpandAttr(CellExpandAttr attr);

    CellInsertPolicyAttr getCellInsertPolicyAttr();

    void setCellInsertPolicyAttr(CellInsertPolicyAttr attr);

    Widget getWidget();

    void setWidget(Widget widget);
}
