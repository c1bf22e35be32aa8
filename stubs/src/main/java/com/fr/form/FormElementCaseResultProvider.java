// Stand-in for the absent report-server runtime.
package com.fr.form;

import com.fr.page.PageSetProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportSettingsProvider;

/**
 * The result of running an element case of a form.
 */
public interface FormElementCaseResultProvider {
    void setReportSettings(ReportSettingsProvider reportSettings);

    PageSetProvider generateReportPageSet(PaperSettingProvider paperSetting);
}
