// Stand-in for the absent report-server runtime.
package com.fr.page;

import com.fr.json.JSONObject;
import com.fr.page.stable.ReportPageAttr;
import com.fr.stable.unit.UNIT;
import com.fr.web.core.ReportRepositoryDeal;

/**
 * One page of a report.
 */
public interface ReportPageProvider {
    void writePageIndex(JSONObject json) throws Exception;

    ReportSettingsProvider getReportSettings();

    int getWebPageWidth();

    int getWebPageHeight();

    UNIT getMarginTop();

    UNIT getMarginLeft();

    UNIT getMarginBottom();

    UNIT getMarginRight();

    ReportHFProvider getHeader();

    ReportHFProvider getFooter();

    ClippedPageProvider[] getPages();

    ReportPageAttr getReportPageAttr();

    ReportPageProvider deriveResolution(int resolution);

    JSONObject toJSONObject(ReportRepositoryDeal repository) throws Exception;

    Object toImage(boolean flag1, boolean flag2);
}
