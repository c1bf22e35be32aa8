// Stand-in for the absent report-server runtime.
package com.fr.report.stable;

import com.fr.base.Margin;
import com.fr.base.PaperSize;
import com.fr.page.PaperSettingProvider;
import com.fr.page.ReportSettingsProvider;
import com.fr.stable.unit.FU;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * The report settings of a sheet, as kept in XML: paper size, margins, header and footer height.
 */
public class ReportAttrSet implements XMLReadable {
    private ReportSettingsProvider reportSettings;

    public ReportSettingsProvider getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettingsProvider reportSettings) {
        this.reportSettings = reportSettings;
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("ReportAttrSet");
        if (reportSettings != null) {
            PaperSettingProvider paper = reportSettings.getPaperSetting();
            writer.startTAG("ReportSettings");
            writer.attr("width", paper.getPaperSize().getWidth().toFU());
            writer.attr("height", paper.getPaperSize().getHeight().toFU());
            writer.attr("top", paper.getMargin().getTop().toFU());
            writer.attr("left", paper.getMargin().getLeft().toFU());
            writer.attr("bottom", paper.getMargin().getBottom().toFU());
            writer.attr("right", paper.getMargin().getRight().toFU());
            writer.attr("header", reportSettings.getHeaderHeight().toFU());
            writer.attr("footer", reportSettings.getFooterHeight().toFU());
            writer.end();
        }
        writer.end();
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "ReportSettings".equals(reader.getTagName())) {
            ReportSettings settings = new ReportSettings();
            PaperSettingProvider paper = settings.getPaperSetting();
            paper.setPaperSize(new PaperSize(fu(reader, "width"), fu(reader, "height")));
            paper.setMargin(new Margin(fu(reader, "top"), fu(reader, "left"), fu(reader, "bottom"), fu(reader, "right")));
            settings.setHeaderHeight(fu(reader, "header"));
            settings.setFooterHeight(fu(reader, "footer"));
            reportSettings = settings;
        }
    }

    private static FU fu(XMLableReader reader, String name) {
        return FU.getInstance(reader.getAttrAsLong(name, 0));
    }
}
