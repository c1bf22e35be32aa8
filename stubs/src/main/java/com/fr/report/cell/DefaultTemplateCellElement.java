// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

import com.fr.form.ui.Widget;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;

public class DefaultTemplateCellElement implements TemplateCellElement, Cloneable {
    private int column;

    private int row;

    private int columnSpan = 1;

    private int rowSpan = 1;

    private Object value;

    private CellExpandAttr cellExpandAttr;

    private CellInsertPolicyAttr cellInsertPolicyAttr;

    private Widget widget;

    public DefaultTemplateCellElement() {
    }

    public DefaultTemplateCellElement(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public DefaultTemplateCellElement(int column, int row, Object value) {
        this(column, row);
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public CellExpandAttr getCellExpandAttr() {
        return cellExpandAttr;
    }

    public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
        this.cellExpandAttr = cellExpandAttr;
    }

    public CellInsertPolicyAttr getCellInsertPolicyAttr() {
        return cellInsertPolicyAttr;
    }

    public void setCellInsertPolicyAttr(CellInsertPolicyAttr cellInsertPolicyAttr) {
        this.cellInsertPolicyAttr = cellInsertPolicyAttr;
    }

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }

    /**
     * A copy of this cell at another place.
     */
    public DefaultTemplateCellElement deriveCellElement(int column, int row) {
        try {
            DefaultTemplateCellElement copy = (DefaultTemplateCellElement) super.clone();
            copy.column = column;
            copy.row = row;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
