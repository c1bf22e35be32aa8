// Stand-in for the absent report-server runtime.
package com.fr.form;

import com.fr.page.PageSetProvider;
import com.fr.script.Calculator;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.ColumnRowRange;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WidgetSessionIDInfor;

import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;

/**
 * An element case as its form sees it.
 */
public interface FormElementCaseProvider {
    Object getCellElementValue(int column, int row);

    int resolveExpandAttr(WidgetSessionIDInfor info, String columnRow);

    Object resolveVariable(WidgetSessionIDInfor info, ColumnRowRange range, CalculatorProvider calculator);

    PageSetProvider generateNewPageSet(Map<String, Object> parameterMap, WidgetSessionIDInfor info);

    void toJsonTag(int pageNumber, HttpServletRequest request, SessionIDInfor info, PrintWriter out, String widgetName, PageSetProvider pageSet);

    void toHtmlTag(int pageNumber, HttpServletRequest request, SessionIDInfor info, PrintWriter out, String widgetName, PageSetProvider pageSet);

    BufferedImage toImage(Calculator calculator, int width, int height);
}
