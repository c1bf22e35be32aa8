// Stand-in for the absent report-server runtime.
package com.fr.main.impl;

import com.fr.web.cache.ReportEntry;

/**
 * A workbook showing the sheets of a cached template.
 */
public class WorkBookTemplateDelegate extends WorkBook {
    /**
     * The flag is taken for the callers and changes nothing here.
     */
    public WorkBookTemplateDelegate(ReportEntry entry, boolean flag) {
        WorkBook template = entry.getWorkBook();
        for (int i = 0; i < template.getReportCount(); i++) {
            addReport(template.getReportName(i), template.getTemplateReport(i));
        }
    }
}
