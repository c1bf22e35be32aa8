// Stand-in for the absent report-server runtime.
package com.fr.page.stable;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.page.PaperSettingProvider;
import com.fr.stable.unit.FU;

/**
 * A4 paper with margins of half an inch, until set otherwise.
 */
public class PaperSetting implements PaperSettingProvider {
    private PaperSize paperSize = new PaperSize(FU.valueOfPix(794, 96), FU.valueOfPix(1123, 96));

    private Margin margin = new Margin(FU.valueOfPix(48, 96), FU.valueOfPix(48, 96), FU.valueOfPix(48, 96), FU.valueOfPix(48, 96));

    public PaperSize getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    public Margin getMargin() {
        return margin;
    }

    public void setMargin(Margin margin) {
        this.margin = margin;
    }
}
