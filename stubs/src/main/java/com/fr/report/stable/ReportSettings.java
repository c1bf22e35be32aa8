// Stand-in for the absent report-server runtime.
package com.fr.report.stable;

import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.page.stable.PaperSetting;
import com.fr.stable.unit.UNIT;

public class ReportSettings implements ReportSettingsProvider {
    /** The settings of a sheet that has none of its own. */
    public static final ReportSettingsProvider DEFAULTSETTINGS = new ReportSettings();

    private PaperSettingProvider paperSetting = new PaperSetting();

    private UNIT headerHeight = UNIT.ZERO;

    private UNIT footerHeight = UNIT.ZERO;

    private Object background;

    public PaperSettingProvider getPaperSetting() {
        return paperSetting;
    }

    public UNIT getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(UNIT headerHeight) {
        this.headerHeight = headerHeight;
    }

    public UNIT getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(UNIT footerHeight) {
        this.footerHeight = footerHeight;
    }

    public Object getBackground() {
        return background;
    }

    public void setBackground(Object background) {
        this.background = background;
    }
}
