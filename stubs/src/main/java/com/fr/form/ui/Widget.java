// Stand-in for the absent report-server runtime.
package com.fr.form.ui;

/**
 * A control placed in a cell or on a form, with its name and the size of its content in pixels.
 */
public abstract class Widget implements Cloneable {
    private String widgetName;

    private int contentWidth;

    private int contentHeight;

    private Object value;

    /**
     * The kind of the widget, as the web client names it.
     */
    public abstract String getXType();

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
