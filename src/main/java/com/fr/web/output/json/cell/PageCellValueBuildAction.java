/*
 * Writes the displayed value of one cell into its JSON. It first sets display flags from the
 * cell's GUI attributes, then resolves the value through DataUtils and emits it as painter JSON,
 * formatted text, an embedded PNG image or a number flag. The resolved value is kept in realValue
 * so that dealWithCellFormula, which subclasses may override, can replace it before the text is
 * formatted.
 */
package com.fr.web.output.json.cell;

import com.fr.base.Base64;
import com.fr.base.Formula;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.data.DataUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.report.cell.cellattr.CellGUIAttr;

import java.awt.Dimension;
import java.awt.Image;

public class PageCellValueBuildAction extends AbstractCellBuildAction {
    protected Object realValue;

    @Override
    public void buildDataTo(JSONObject json) throws JSONException {
        CellGUIAttr guiAttr = getCellGUIAttr();
        if (guiAttr.isShowAsHTML()) {
            json.put("showAsHtml", true);
        }
        if (guiAttr.isShowAsImage()) {
            json.put("showAsImage", true);
        }
        if (guiAttr.isShowAsDownload()) {
            json.put("showAsDownload", true);
        }

        // The shown value is resolved against the image and download flags and the configured file
        // name before any of the type checks below.
        realValue = DataUtils.resolveOtherValue(cell.getShowValue(), guiAttr.isShowAsImage(), guiAttr.isShowAsDownload(), guiAttr.getFileName(), true);
        //修正换行符
        if (realValue instanceof String) {
            // Turns each backslash followed by n into a real line break, so such text displays on
            // separate lines.
            realValue = ((String) realValue).replace("\\n", "\n");
        }

        // Painters return early: their JSON, sized to the cell, is the whole value, and no text or
        // number flag is written.
        if (realValue instanceof Painter) {
            Dimension dim = getCellDimension();
            json.put("value", ((Painter) realValue).toJSONObject(getRepository(), dim.width, dim.height));
            return;
        } else if (realValue instanceof Formula) {
            // The formula is replaced by its result first, so the text and the image and number
            // checks below all see the result.
            dealWithCellFormula(json, (Formula) realValue);
            json.put("text", Style.valueToText(realValue, cell.getStyle().getFormat()));
        } else {
            // Text is formatted from the resolved realValue.
            json.put("text", Style.valueToText(realValue, cell.getStyle().getFormat()));
        }

        // Image values keep the text written above and also embed the image as Base64 PNG,
        // together with the style's image layout.
        if (realValue instanceof Image) {
            json.put("value", new JSONObject()
                    .put("type", "image")
                    .put("value", Base64.encode((Image) realValue,"png"))
                    .put("imageLayout", new Integer(cell.getStyle().getImageLayout()))
            );
        } else if (realValue instanceof Number) {
            json.put("isnumber", true);
        }
    }

    /**
     * Falls back to the default attribute when the cell has none, so the flag checks never hit
     * null.
     */
    private CellGUIAttr getCellGUIAttr(){
        CellGUIAttr guiAttr = cell.getCellGUIAttr();
        if (guiAttr == null) {
            guiAttr = CellGUIAttr.DEFAULT_CELLGUIATTR;
        }
        return guiAttr;
    }

    protected void dealWithCellFormula(JSONObject json, Formula formula) throws JSONException {
        realValue = formula.getResult();
    }
}
