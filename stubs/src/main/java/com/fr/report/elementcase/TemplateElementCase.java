// Stand-in for the absent report-server runtime.
package com.fr.report.elementcase;

import com.fr.main.FineBook;
import com.fr.main.TemplateWorkBook;
import com.fr.page.ReportHFProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.privilege.finegrain.WorkSheetPrivilegeControl;
import com.fr.report.core.ReportHF;
import com.fr.report.report.TemplateReport;

import java.util.Iterator;

/**
 * A grid of cells that is a sheet of a template.
 */
public interface TemplateElementCase extends TemplateReport {
    FineBook getBook();

    TemplateWorkBook getTemplateWorkBook();

    void setTemplateWorkBook(TemplateWorkBook book);

    ReportHFProvider getHeader(int pageIndex);

    ReportHFProvider getFooter(int pageIndex);

    void setHeader(int pageIndex, ReportHF header);

    void setFooter(int pageIndex, ReportHF footer);

    ReportSettingsProvider getReportSettings();

    void setReportSettings(ReportSettingsProvider reportSettings);

    Iterator iteratorOfElementCase();

    void setWorkSheetPrivilegeControl(WorkSheetPrivilegeControl control);
}
