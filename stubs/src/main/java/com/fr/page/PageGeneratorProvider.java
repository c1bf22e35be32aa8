// Stand-in for the absent report-server runtime.
package com.fr.page;

/**
 * Cuts a result sheet into pages.
 */
public interface PageGeneratorProvider {
    ReportPageProvider[] getReportPages();
}
