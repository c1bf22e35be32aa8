// Stand-in for the absent report-server runtime.
package com.fr.page;

/**
 * A page header or footer.
 */
public interface ReportHFProvider {
    String getText();
}
