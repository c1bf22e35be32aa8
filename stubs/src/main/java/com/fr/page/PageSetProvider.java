// Stand-in for the absent report-server runtime.
package com.fr.page;

import com.fr.page.pageset.ArrayPageSet;

/**
 * The pages of a report.
 */
public interface PageSetProvider {
    /** No pages. */
    PageSetProvider EMPTY_PAGE = new ArrayPageSet(new ReportPageProvider[0], false);

    ReportPageProvider getPage(int index);

    int size();
}
