// Stand-in for the absent report-server runtime.
package com.fr.report.core;

import com.fr.page.ReportHFProvider;

/**
 * A page header or footer holding a line of text.
 */
public class ReportHF implements ReportHFProvider {
    private final String text;

    public ReportHF(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
