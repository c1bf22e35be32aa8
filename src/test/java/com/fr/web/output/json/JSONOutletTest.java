/*
 * Tests ReportPage.toJSONObject. It checks header and footer placement, how the body height is
 * derived from A4 paper, and how span sizes are computed. It also checks formula results, number
 * flags, charts, float elements, download cells and escaped newlines. Further tests cover a
 * template run through a PageActor and a cell that crosses the page's last row. Every page is
 * built from a 96-dpi repository, with the default 72-pixel columns and 19-pixel rows.
 */
package com.fr.web.output.json;

import com.fr.base.Formula;
import com.fr.base.Style;
import com.fr.base.chart.BaseChartPainter;
import com.fr.main.impl.WorkBook;
import com.fr.page.ReportPage;
import com.fr.page.stable.PaperSetting;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.core.ReportHF;
import com.fr.report.report.AbstractECReport;
import com.fr.report.stable.ReportSettings;
import com.fr.report.worksheet.PageRWorkSheet;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.PageActor;
import com.fr.stable.unit.FU;
import com.fr.web.core.ReportRepositoryDeal;
import com.fr.web.core.WidgetSessionIDInfor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JSONOutletTest {
    /** Gives the sheet a header 30 and a footer 20 pixels high, and gives back its settings. */
    private static ReportSettings addHeaderAndFooter(AbstractECReport sheet) {
        ReportSettings settings = new ReportSettings();
        settings.setHeaderHeight(FU.valueOfPix(30, 96));
        settings.setFooterHeight(FU.valueOfPix(20, 96));
        sheet.setReportSettings(settings);
        sheet.setHeader(0, new ReportHF("Title"));
        sheet.setFooter(0, new ReportHF("Page 1"));
        return settings;
    }

    @Test
    public void aPageBecomesPageJson() throws Exception {
        PageRWorkSheet sheet = new PageRWorkSheet();
        addHeaderAndFooter(sheet).setBackground(Color.WHITE);
        DefaultTemplateCellElement wide = new DefaultTemplateCellElement(0, 0, "wide");
        wide.setColumnSpan(2);
        wide.setRowSpan(2);
        sheet.addCellElement(wide);
        Formula formula = new Formula("=$month");
        formula.setResult("May");
        sheet.addCellElement(new DefaultTemplateCellElement(0, 2, formula));
        sheet.addCellElement(new DefaultTemplateCellElement(1, 2, 3.5));
        sheet.addCellElement(new DefaultTemplateCellElement(0, 3, new BaseChartPainter("sales")));
        // One float holds text and one holds NaN, which comes out as an empty JSON object.
        sheet.addFloatElement(new FloatElement(0, 0, 50, 20, "note"));
        sheet.addFloatElement(new FloatElement(1, 1, 50, 20, Double.NaN));
        // The page covers rows up to 4, which gives rowCount 4, and the first two columns.
        ReportPage page = new ReportPage(sheet, new PaperSetting(), 0, 0, 4, 0, 2);

        WidgetSessionIDInfor session = new WidgetSessionIDInfor();
        JSONObject json = new JSONObject(page.toJSONObject(new ReportRepositoryDeal(new MockHttpServletRequest(), session, 96)).toString());
        // Page indexes start at 1.
        assertEquals(1, json.getInt("pageIndex"));
        assertEquals(session.getSessionID(), json.getString("sessionID"));
        assertEquals(30, json.getJSONObject("header").getInt("height"));
        assertFalse(json.getJSONObject("header").getString("image").isEmpty());
        // The footer starts 1123 − 48 − 20 = 1055 pixels down: paper height less the bottom margin
        // and the footer's own height.
        assertEquals(1123 - 48 - 20, json.getJSONObject("footer").getInt("y"));

        // A4 is 1123 pixels high; margins 48 and 48, header 30 and footer 20 leave 977
        assertEquals("977px", json.getJSONObject("pageContent").getJSONObject("background").getString("height"));

        JSONObject detail = json.getJSONObject("pageContent").getJSONArray("detail").getJSONObject(0);
        assertEquals(4, detail.getJSONObject("pageLayoutInfo").getInt("rowCount"));
        JSONArray rows = detail.getJSONObject("cellData").getJSONArray("rows");
        JSONObject wideCell = rows.getJSONObject(0).getJSONArray("cells").getJSONObject(0);
        // Two columns of 72 make 144, and two rows of 19 make 38.
        assertEquals(144, wideCell.getInt("width"));
        assertEquals(38, wideCell.getInt("height"));
        JSONArray third = rows.getJSONObject(2).getJSONArray("cells");
        // The formula shows the result already set on it, "May", and only the numeric 3.5 is
        // flagged isnumber.
        assertEquals("May", third.getJSONObject(0).getString("text"));
        assertFalse(third.getJSONObject(0).has("isnumber"));
        assertTrue(third.getJSONObject(1).getBoolean("isnumber"));

        JSONArray charts = json.getJSONArray("charts");
        // The one chart painter in A4 produces one chart entry under its name.
        assertEquals(1, charts.length());
        assertEquals("sales", charts.getJSONObject(0).getString("chartName"));
        JSONArray floats = detail.getJSONArray("floats");
        assertEquals("note", floats.getJSONObject(0).getString("value"));
        assertEquals(0, floats.getJSONObject(1).length());
    }

    @Test
    public void aCellShowsItsResolvedValue() throws Exception {
        PageRWorkSheet sheet = new PageRWorkSheet();
        DefaultTemplateCellElement download = new DefaultTemplateCellElement(0, 0, "file data");
        // The last two arguments turn on download display and give the file name, which replaces
        // the value as the cell's text.
        download.setCellGUIAttr(new CellGUIAttr(false, false, true, "report.pdf"));
        sheet.addCellElement(download);
        // The Java literal holds a backslash and an n; the JSON text holds a real newline.
        sheet.addCellElement(new DefaultTemplateCellElement(1, 0, "a\\nb"));
        ReportPage page = new ReportPage(sheet, new PaperSetting(), 0, 0, 1, 0, 2);

        JSONObject json = new JSONObject(page.toJSONObject(new ReportRepositoryDeal(new MockHttpServletRequest(), new WidgetSessionIDInfor(), 96)).toString());
        JSONArray cells = json.getJSONObject("pageContent").getJSONArray("detail").getJSONObject(0)
                .getJSONObject("cellData").getJSONArray("rows").getJSONObject(0).getJSONArray("cells");
        assertEquals("report.pdf", cells.getJSONObject(0).getString("text"));
        assertTrue(cells.getJSONObject(0).getBoolean("showAsDownload"));
        assertEquals("a\nb", cells.getJSONObject(1).getString("text"));
    }

    private static JSONObject pageJson(PageRWorkSheet sheet, int rowTo) throws Exception {
        // Covers rows up to rowTo and the first two columns.
        ReportPage page = new ReportPage(sheet, new PaperSetting(), 0, 0, rowTo, 0, 2);
        return new JSONObject(page.toJSONObject(new ReportRepositoryDeal(new MockHttpServletRequest(), new WidgetSessionIDInfor(), 96)).toString());
    }

    @Test
    public void aRunTemplateKeepsItsHeaderFooterFloatsAndFormats() throws Exception {
        WorkSheet template = new WorkSheet();
        addHeaderAndFooter(template);
        template.addFloatElement(new FloatElement(0, 0, 50, 20, "note"));
        DefaultTemplateCellElement price = new DefaultTemplateCellElement(0, 0, 3.5);
        // The "0.00" format turns 3.5 into "3.50" in the page text.
        price.setStyle(new Style(new DecimalFormat("0.00"), 0));
        template.addCellElement(price);
        // Running the template with a PageActor gives a paged result sheet that still has the
        // template's header, footer, float and cell style.
        PageRWorkSheet result = (PageRWorkSheet) new WorkBook(template).execute(Collections.emptyMap(), new PageActor()).getReport(0);

        JSONObject json = pageJson(result, 1);
        assertTrue(json.has("header"));
        assertTrue(json.has("footer"));
        JSONObject detail = json.getJSONObject("pageContent").getJSONArray("detail").getJSONObject(0);
        assertEquals("note", detail.getJSONArray("floats").getJSONObject(0).getString("value"));
        assertEquals("3.50", detail.getJSONObject("cellData").getJSONArray("rows").getJSONObject(0)
                .getJSONArray("cells").getJSONObject(0).getString("text"));
    }

    @Test
    public void aCellCrossingThePageBreakEndsWithThePage() throws Exception {
        PageRWorkSheet sheet = new PageRWorkSheet();
        DefaultTemplateCellElement tall = new DefaultTemplateCellElement(0, 3, "tall");
        // Spans rows 3 to 5, but a page built up to row 5 keeps only rows 3 and 4, giving 2 × 19 =
        // 38.
        tall.setRowSpan(3);
        sheet.addCellElement(tall);

        JSONArray rows = pageJson(sheet, 5).getJSONObject("pageContent").getJSONArray("detail").getJSONObject(0)
                .getJSONObject("cellData").getJSONArray("rows");
        assertEquals(38, rows.getJSONObject(3).getJSONArray("cells").getJSONObject(0).getInt("height"));
    }
}
