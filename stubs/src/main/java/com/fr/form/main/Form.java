// Stand-in for the absent report-server runtime.
package com.fr.form.main;

import com.fr.form.FormProvider;
import com.fr.form.ui.Widget;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.report.worksheet.FormElementCase;
import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;
import com.fr.stable.web.Repository;
import com.fr.web.core.FormSessionIDInfor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A form: a parameter panel of widgets, and a body of widgets and element cases.
 */
public class Form extends FormProvider {
    private final List<Widget> paraWidgets = new ArrayList<Widget>();

    private boolean delayDisplayContent;

    public void addParaWidget(Widget widget) {
        paraWidgets.add(widget);
    }

    /**
     * Whether the body waits until the parameters are submitted.
     */
    public void setDelayDisplayContent(boolean delayDisplayContent) {
        this.delayDisplayContent = delayDisplayContent;
    }

    /**
     * Each widget whose name the calculator knows takes that value.
     */
    public void initWidgetData(Repository repository, Calculator calculator) {
        for (Widget widget : allWidgets()) {
            try {
                widget.setValue(calculator.eval(widget.getWidgetName()));
            } catch (UtilEvalError e) {
                // the widget keeps its own value
            }
        }
    }

    /**
     * The values the widgets start with, by widget name, in a new map.
     */
    public Map<String, Object> getWidgetDefaultValueMap() {
        Map<String, Object> values = new HashMap<String, Object>();
        for (Widget widget : allWidgets()) {
            if (widget.getValue() != null) {
                values.put(widget.getWidgetName(), widget.getValue());
            }
        }
        return values;
    }

    public JSONObject createParaJSONConfig(Repository repository, Calculator calculator) throws JSONException {
        return new JSONObject().put("paraDisplay", !paraWidgets.isEmpty())
                .put("delayDisplayContent", delayDisplayContent).put("widgets", toJSON(paraWidgets));
    }

    /**
     * The body; showContent says whether it is shown at once.
     */
    public JSONObject createContentJSONConfig(Repository repository, Calculator calculator, boolean showContent) throws JSONException {
        JSONArray elementCases = new JSONArray();
        for (FormElementCase elementCase : getElementCases()) {
            elementCases.put(elementCase.getName());
        }
        return new JSONObject().put("sessionID", repository.getSessionID()).put("showContent", showContent)
                .put("widgets", toJSON(getWidgets())).put("elementCases", elementCases);
    }

    public JSONObject createPara4Mobile(Repository repository, FormSessionIDInfor session) throws JSONException {
        return new JSONObject().put("sessionID", session.getSessionID()).put("title", session.getWebTitle())
                .put("parameters", toJSON(paraWidgets));
    }

    /**
     * Runs every element case of the form for the session, each keeping its result there.
     */
    public void executeElementCases(Object request, FormSessionIDInfor session, Map parameterMap) {
        for (FormElementCase elementCase : getElementCases()) {
            elementCase.executeAll(session, parameterMap);
        }
    }

    private List<Widget> allWidgets() {
        List<Widget> widgets = new ArrayList<Widget>(paraWidgets);
        widgets.addAll(getWidgets());
        return widgets;
    }

    private static JSONArray toJSON(List<Widget> widgets) throws JSONException {
        JSONArray array = new JSONArray();
        for (Widget widget : widgets) {
            array.put(new JSONObject().put("type", widget.getXType()).put("widgetName", widget.getWidgetName())
                    .putOpt("value", widget.getValue()).put("width", widget.getContentWidth()).put("height", widget.getContentHeight()));
        }
        return array;
    }
}
