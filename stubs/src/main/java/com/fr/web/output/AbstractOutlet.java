// Stand-in for the absent report-server runtime.
package com.fr.web.output;

import com.fr.base.chart.BaseChartPainter;
import com.fr.json.JSONException;
import com.fr.page.ClippedPageProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.web.output.exception.OutputException;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * Writes a page out part by part. An outlet that does not write a part gives null for it.
 */
public abstract class AbstractOutlet<T> {
    public abstract T out() throws Exception;

    public T headerOutput(ReportSettingsProvider settings, int headerTop, int marginLeft, int marginRight, int pageWidth) throws JSONException {
        return null;
    }

    public T footerOutput(ReportSettingsProvider settings, int marginLeft, int marginBottom, int marginRight, int pageWidth, int pageHeight) throws JSONException {
        return null;
    }

    public T pageContentOutput(Rectangle2D contentBounds) throws Exception {
        return null;
    }

    public T clippedPageOutput(ClippedPageProvider page, T content, String detail) throws JSONException, OutputException {
        return null;
    }

    public T chartOutput(ClippedPageProvider page, T content, BaseChartPainter painter, Dimension size) throws JSONException {
        return null;
    }
}
