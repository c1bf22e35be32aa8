// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

import com.fr.base.Formula;
import com.fr.base.Style;
import com.fr.base.present.Present;
import com.fr.form.ui.Widget;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * A cell; template and result cells are one kind here.
 */
public class DefaultTemplateCellElement implements TemplateCellElement, ResultCellElement, XMLReadable, Cloneable {
    private int column;

    private int row;

    private int columnSpan = 1;

    private int rowSpan = 1;

    private Object value;

    private CellExpandAttr cellExpandAttr;

    private CellInsertPolicyAttr cellInsertPolicyAttr;

    private Widget widget;

    private Present present;

    private HighlightGroup highlightGroup;

    private Style style = Style.DEFAULT_STYLE;

    private CellGUIAttr cellGUIAttr;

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

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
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

    public Present getPresent() {
        return present;
    }

    public void setPresent(Present present) {
        this.present = present;
    }

    public HighlightGroup getHighlightGroup() {
        return highlightGroup;
    }

    public void setHighlightGroup(HighlightGroup highlightGroup) {
        this.highlightGroup = highlightGroup;
    }

    /**
     * The value as shown.
     */
    public Object getShowValue() {
        return value;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public CellGUIAttr getCellGUIAttr() {
        return cellGUIAttr;
    }

    public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
        this.cellGUIAttr = cellGUIAttr;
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

    /**
     * Place, spans, expand direction and a text, number, boolean or formula value.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("C");
        writer.attr("c", column);
        writer.attr("r", row);
        writer.attr("cs", columnSpan);
        writer.attr("rs", rowSpan);
        if (cellExpandAttr != null) {
            writer.attr("dir", cellExpandAttr.getDirection());
        }
        if (value instanceof Formula) {
            writer.attr("f", value);
        } else if (value instanceof Number) {
            writer.attr("n", value);
        } else if (value instanceof Boolean) {
            writer.attr("b", value);
        } else if (value != null) {
            writer.attr("s", value);
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        if (!reader.isAttr()) {
            return;
        }
        column = reader.getAttrAsInt("c", 0);
        row = reader.getAttrAsInt("r", 0);
        columnSpan = reader.getAttrAsInt("cs", 1);
        rowSpan = reader.getAttrAsInt("rs", 1);
        if (reader.getAttrAsString("dir", null) != null) {
            cellExpandAttr = new CellExpandAttr();
            cellExpandAttr.setDirection((byte) reader.getAttrAsInt("dir", 0));
        }
        if (reader.getAttrAsString("f", null) != null) {
            value = new Formula(reader.getAttrAsString("f", null));
        } else if (reader.getAttrAsString("n", null) != null) {
            value = Double.valueOf(reader.getAttrAsString("n", null));
        } else if (reader.getAttrAsString("b", null) != null) {
            value = Boolean.valueOf(reader.getAttrAsString("b", null));
        } else {
            value = reader.getAttrAsString("s", null);
        }
    }
}
