// Stand-in for the absent report-server runtime.
package com.fr.page;

import com.fr.base.Margin;
import com.fr.base.PaperSize;

/**
 * The paper a report is cut into pages for.
 */
public interface PaperSettingProvider {
    PaperSize getPaperSize();

    void setPaperSize(PaperSize paperSize);

    Margin getMargin();

    void setMargin(Margin margin);
}
