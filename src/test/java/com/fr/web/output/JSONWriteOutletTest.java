/*
 * Tests JSONWriteOutlet, which turns an executed fill-in report case into JSON. The JSON holds row
 * and column counts, column widths, the frozen row, cell values, widget types and the page
 * background. A needcaches list includes only combo, checkboxgroup and treecombobox widgets. A
 * case paged by WebWriteByPageReportCase adds realStartRow. writeSheet runs a one-sheet workbook
 * with a WriteActor, and out() feeds the first report through the outlet with a 96-dpi repository.
 */
package com.fr.web.output;

import com.fr.form.ui.ComboBox;
import com.fr.form.ui.Widget;
import com.fr.main.impl.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.report.WriteECReport;
import com.fr.report.stable.ReportSettings;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.ColumnRow;
import com.fr.stable.WriteActor;
import com.fr.web.core.ReportRepositoryDeal;
import com.fr.web.core.WidgetSessionIDInfor;
import com.fr.web.core.reportcase.WebReportCase;
import com.fr.web.core.reportcase.WebWriteByPageReportCase;
import com.fr.write.main.WriteRWorkBook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import java.awt.Color;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class JSONWriteOutletTest {
    /**
     * A widget whose xtype is whatever string it is given, so the tests can choose types freely.
     */
    static class Typed extends Widget {
        private final String type;

        Typed(String type) {
            this.type = type;
        }

        public String getXType() {
            return type;
        }
    }

    /** A sheet run for filling in: row 0 of values, row 1 of widgets of the given types. */
    private static WriteECReport writeSheet(Widget... widgets) {
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new DefaultTemplateCellElement(0, 0, "name"));
        for (int i = 0; i < widgets.length; i++) {
            // Widget cells have no value; widget i goes in column i of row 1.
            DefaultTemplateCellElement cell = new DefaultTemplateCellElement(i, 1, null);
            cell.setWidget(widgets[i]);
            sheet.addCellElement(cell);
        }
        // Running with a WriteActor and no parameters yields a write workbook, and the first of
        // its reports is used.
        return ((WriteRWorkBook) new WorkBook(sheet).execute(new HashMap(), new WriteActor())).getWriteReport(0);
    }

    private static JSONObject out(WebReportCase reportCase, ReportSettings settings) throws Exception {
        ReportRepositoryDeal repository = new ReportRepositoryDeal(new MockHttpServletRequest(), new WidgetSessionIDInfor(), 96);
        return new JSONObject(new JSONWriteOutlet(reportCase, repository, ColumnRow.valueOf(1, 1), settings).out().toString());
    }

    @Test
    public void aWriteSheetBecomesWriteJson() throws Exception {
        ReportSettings settings = new ReportSettings();
        settings.setBackground(Color.RED);
        // Two widgets plus the value cell give two rows and two columns.
        JSONObject json = out(new WebReportCase(writeSheet(new ComboBox(), new Typed("text")), 96), settings);
        assertFalse(json.getString("sessionID").isEmpty());
        JSONObject content = json.getJSONObject("content");
        assertEquals(2, content.getInt("rowCount"));
        assertEquals(2, content.getInt("colCount"));
        // Columns with no set width come out at 72 pixels.
        assertEquals(72, content.getJSONArray("colWidth").getInt(1));
        assertEquals(1, content.getInt("frozenRow"));
        JSONArray widgetRow = content.getJSONObject("cellData").getJSONArray("rows").getJSONObject(1).getJSONArray("cells");
        // A ComboBox reports its widget type as "combo".
        assertEquals("combo", widgetRow.getJSONObject(0).getJSONObject("widget").getString("type"));
        assertEquals("name", content.getJSONObject("cellData").getJSONArray("rows").getJSONObject(0)
                .getJSONArray("cells").getJSONObject(0).getString("value"));
        // The Color is written as a lowercase hex string.
        assertEquals("#ff0000", json.getJSONObject("background").getString("background-color"));
        // An unpaged case has no realStartRow.
        assertFalse(content.has("realStartRow"));
    }

    @Test
    public void onlyComboCheckboxGroupAndTreeWidgetsNeedCaching() throws Exception {
        // Five widgets in column order: combo, text, checkboxgroup, treecombobox, date.
        JSONObject json = out(new WebReportCase(writeSheet(new ComboBox(), new Typed("text"),
                new Typed("checkboxgroup"), new Typed("treecombobox"), new Typed("date")), 96), new ReportSettings());
        JSONArray caches = json.getJSONArray("needcaches");
        // text and date are skipped, so the list holds three entries in column order, with
        // treecombobox last.
        assertEquals(3, caches.length());
        assertEquals("treecombobox", caches.getJSONObject(2).getString("type"));
        // Default settings carry no background, so the key is left out.
        assertFalse(json.has("background"));
    }

    @Test
    public void aPagedWriteCaseCarriesItsStartRow() throws Exception {
        // A case covering from row 1 holds only the widget row, so rowCount is 1 and realStartRow
        // keeps the original 1. Null settings are also accepted.
        JSONObject content = out(new WebWriteByPageReportCase(writeSheet(new ComboBox()), 96, 1, 2), null).getJSONObject("content");
        assertEquals(1, content.getInt("realStartRow"));
        assertEquals(1, content.getInt("rowCount"));
    }
}
