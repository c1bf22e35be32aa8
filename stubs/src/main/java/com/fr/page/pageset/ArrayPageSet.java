// Stand-in for the absent report-server runtime.
package com.fr.page.pageset;

import com.fr.page.PageSetProvider;
import com.fr.page.ReportPageProvider;

/**
 * Pages held in an array.
 */
public class ArrayPageSet implements PageSetProvider {
    private final ReportPageProvider[] pages;

    public ArrayPageSet() {
        this(new ReportPageProvider[0], false);
    }

    /**
     * The flag is taken for the callers and changes nothing here.
     */
    public ArrayPageSet(ReportPageProvider[] pages, boolean flag) {
        this.pages = pages;
    }

    public ReportPageProvider getPage(int index) {
        return pages[index];
    }

    public int size() {
        return pages.length;
    }
}
