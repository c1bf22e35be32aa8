// Stand-in for the absent report-server runtime.
package com.fr.form;

import com.fr.data.TableDataSource;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.report.worksheet.FormElementCase;

import java.util.ArrayList;
import java.util.List;

/**
 * A form: its widgets, and the element cases (grids of cells) it shows, each under its name.
 */
public class FormProvider extends TableDataSource {
    private final List<Widget> widgets = new ArrayList<Widget>();

    private final List<FormElementCase> elementCases = new ArrayList<FormElementCase>();

    public void addWidget(Widget widget) {
        widgets.add(widget);
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    /**
     * The widget of that name, or null.
     */
    public Widget getWidgetByName(Object name) {
        for (Widget widget : widgets) {
            if (ComparatorUtils.equals(widget.getWidgetName(), name)) {
                return widget;
            }
        }
        return null;
    }

    /**
     * Adds an element case; it reads its data from this form.
     */
    public void addElementCase(FormElementCase elementCase) {
        elementCase.setTabledataSource(this);
        elementCases.add(elementCase);
    }

    public List<FormElementCase> getElementCases() {
        return elementCases;
    }
}
