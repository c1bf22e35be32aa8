// Stand-in for the absent report-server runtime.
package com.fr.page;

import com.fr.base.Formula;
import com.fr.json.JSONObject;
import com.fr.page.stable.ReportPageAttr;
import com.fr.report.cell.CellElement;
import com.fr.report.report.AbstractECReport;
import com.fr.report.report.ResultECReport;
import com.fr.report.stable.ReportSettings;
import com.fr.stable.unit.UNIT;
import com.fr.web.core.ReportRepositoryDeal;
import com.fr.web.output.json.JSONOutlet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;

/**
 * The rows and columns of a result sheet that one paper holds, at a resolution (96 unless derived).
 */
public class ReportPage implements ReportPageProvider, Cloneable {
    private ResultECReport report;

    private PaperSettingProvider paperSetting;

    private int index;

    private int rowFrom;

    private int rowTo;

    private int columnFrom;

    private int columnTo;

    private int resolution = 96;

    private final ReportPageAttr reportPageAttr = new ReportPageAttr();

    public ReportPage() {
    }

    public ReportPage(ResultECReport report, PaperSettingProvider paperSetting, int index, int rowFrom, int rowTo, int columnFrom, int columnTo) {
        this.report = report;
        this.paperSetting = paperSetting;
        this.index = index;
        this.rowFrom = rowFrom;
        this.rowTo = rowTo;
        this.columnFrom = columnFrom;
        this.columnTo = columnTo;
    }

    /**
     * The number of the page, from 1.
     */
    public void writePageIndex(JSONObject json) throws Exception {
        json.put("pageIndex", index + 1);
    }

    public ReportSettingsProvider getReportSettings() {
        return report.getReportSettings() == null ? ReportSettings.DEFAULTSETTINGS : report.getReportSettings();
    }

    public int getWebPageWidth() {
        return paperSetting.getPaperSize().getWidth().toPixI(resolution);
    }

    public int getWebPageHeight() {
        return paperSetting.getPaperSize().getHeight().toPixI(resolution);
    }

    public UNIT getMarginTop() {
        return paperSetting.getMargin().getTop();
    }

    public UNIT getMarginLeft() {
        return paperSetting.getMargin().getLeft();
    }

    public UNIT getMarginBottom() {
        return paperSetting.getMargin().getBottom();
    }

    public UNIT getMarginRight() {
        return paperSetting.getMargin().getRight();
    }

    public ReportHFProvider getHeader() {
        return report.getHeader(index);
    }

    public ReportHFProvider getFooter() {
        return report.getFooter(index);
    }

    public ClippedPageProvider[] getPages() {
        return new ClippedPageProvider[]{new ClippedECPage((AbstractECReport) report, rowFrom, rowTo, columnFrom, columnTo, resolution)};
    }

    public ReportPageAttr getReportPageAttr() {
        return reportPageAttr;
    }

    public ReportPageProvider deriveResolution(int resolution) {
        try {
            ReportPage page = (ReportPage) clone();
            page.resolution = resolution;
            return page;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject toJSONObject(ReportRepositoryDeal repository) throws Exception {
        return new JSONOutlet(this, repository).out();
    }

    /**
     * The page drawn on white paper: each cell's text at its place inside the margins. The flags
     * are taken for the callers and change nothing here.
     */
    public Object toImage(boolean flag1, boolean flag2) {
        BufferedImage image = new BufferedImage(Math.max(getWebPageWidth(), 1), Math.max(getWebPageHeight(), 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        ClippedPageProvider piece = getPages()[0];
        int top = getMarginTop().toPixI(resolution);
        for (int row = 0; row < piece.getRowCount(); row++) {
            int left = getMarginLeft().toPixI(resolution);
            int column = 0;
            for (Iterator it = piece.getRow(row); it.hasNext(); ) {
                CellElement cell = (CellElement) it.next();
                for (; column < cell.getColumn(); column++) {
                    left += piece.getColumnWidthDynamicPixList().get(column);
                }
                Object value = cell.getValue() instanceof Formula ? ((Formula) cell.getValue()).getResult() : cell.getValue();
                g.drawString(value == null ? "" : value.toString(), left + 2, top + piece.getRowHeightDynamicPixList().get(row) - 4);
            }
            top += piece.getRowHeightDynamicPixList().get(row);
        }
        g.dispose();
        return image;
    }
}
