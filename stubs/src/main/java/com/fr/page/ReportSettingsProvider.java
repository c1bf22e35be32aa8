// Stand-in for the absent report-server runtime.
package com.fr.page;

import com.fr.stable.unit.UNIT;

/**
 * The page settings of a sheet.
 */
public interface ReportSettingsProvider {
    PaperSettingProvider getPaperSetting();

    UNIT getHeaderHeight();

    UNIT getFooterHeight();

    /**
     * The background colour, or null for none.
     */
    Object getBackground();
}
