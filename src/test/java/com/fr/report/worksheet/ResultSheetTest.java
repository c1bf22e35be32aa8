/*
 * Tests sheets that are fitted to paper or paged. shrinkToFitPaper reads __fit__, _paperWidth and
 * _paperHeight from a calculator and scales columns and rows by the width ratio, with 3/4 as the
 * lowest scale. generateReportPageSet splits columns across pages only after mapping arrays are
 * set. An ElementCaseResultWorkSheet fits the form widget that shares its block name. A
 * PackedReport forwards to the report it wraps and deep-copies it when cloned. Each test builds
 * its sheets through sheet(), which gives two 72-pixel columns and three rows.
 */
package com.fr.report.worksheet;

import com.fr.data.TableDataSource;
import com.fr.form.FormProvider;
import com.fr.form.ui.ComboBox;
import com.fr.page.PageSetProvider;
import com.fr.page.PaperSettingProvider;
import com.fr.page.module.PageModule;
import com.fr.page.stable.PaperSetting;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.core.PackedReport;
import com.fr.report.stable.ReportSettings;
import com.fr.script.Calculator;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * Paged and form result sheets: fitting to paper, page sets, and the packed wrapper.
 */
public class ResultSheetTest {
    @BeforeClass
    public static void registerPageClasses() {
        // Runs once before any test fits a sheet or builds pages.
        new PageModule().init();
    }

    /** Two columns of 72 pixels, three rows. */
    private static <T extends PageRWorkSheet> T sheet(T sheet) {
        // Fitting needs settings to write the paper size into; one test sets them to null
        // afterwards to check the fallback.
        sheet.setReportSettings(new ReportSettings());
        for (int row = 0; row < 3; row++) {
            // Column 0 holds a0..a2 and column 1 holds b0..b2; cells have no explicit width, so
            // the default 72 pixels applies.
            sheet.addCellElement(new DefaultTemplateCellElement(0, row, "a" + row));
            sheet.addCellElement(new DefaultTemplateCellElement(1, row, "b" + row));
        }
        return sheet;
    }

    /**
     * A null fit leaves __fit__ out entirely, which is one of the cases where no fitting happens.
     * The paper height is always 600.
     */
    private static Calculator fit(Object fit, int width) {
        Map<String, Object> parameters = new HashMap<String, Object>();
        if (fit != null) {
            parameters.put("__fit__", fit);
        }
        parameters.put("_paperWidth", width);
        parameters.put("_paperHeight", 600);
        return Calculator.createCalculator(parameters);
    }

    private static int columnPix(PageRWorkSheet sheet, int column) {
        // Widths are compared as whole pixels at 96 dpi.
        return sheet.getColumnWidthList_DEC().get(column).toPixI(96);
    }

    @Test
    public void fitToPaperSetsThePaperAndScalesByTheWidthRatio() {
        PageRWorkSheet sheet = sheet(new PageRWorkSheet());
        sheet.shrinkToFitPaper(fit("true", 800));
        // The paper width comes straight from _paperWidth.
        assertEquals(800, sheet.getReportSettings().getPaperSetting().getPaperSize().getWidth().toPixI(96));
        // 800 less two margins of 48 is 704, over 144 pixels of columns
        assertEquals(352, columnPix(sheet, 1));
        // Rows scale by the same ratio as columns: 19 × 704 / 144 ≈ 92.9, so 93 is expected with a
        // tolerance of one pixel.
        assertEquals(Math.round(19 * 704 / 144.0), sheet.getRowHeightList_DEC().get(2).toPixI(96), 1);

        PageRWorkSheet bare = sheet(new PageRWorkSheet());
        // With no settings of its own, the sheet must not write the paper into the shared
        // DEFAULTSETTINGS, whose width stays 794.
        bare.setReportSettings(null);
        bare.shrinkToFitPaper(fit("true", 800));
        assertEquals(794, ReportSettings.DEFAULTSETTINGS.getPaperSetting().getPaperSize().getWidth().toPixI(96));
    }

    @Test
    public void fitToPaperNeverShrinksBelowThreeQuartersAndNeedsFitTrue() {
        PageRWorkSheet narrow = sheet(new PageRWorkSheet());
        narrow.shrinkToFitPaper(fit("true", 150));
        // 150 less 96 for the margins is 54, and 54 / 144 is 0.375. That is below the floor, so
        // the scale is 0.75, and 72 × 0.75 = 54.
        assertEquals(54, columnPix(narrow, 0));

        // Both an absent __fit__ and "false" leave the width at 72.
        for (Object fit : new Object[]{null, "false"}) {
            PageRWorkSheet unchanged = sheet(new PageRWorkSheet());
            unchanged.shrinkToFitPaper(fit(fit, 800));
            assertEquals(72, columnPix(unchanged, 0));
        }
    }

    @Test
    public void pageSetsComeFromTheSheetGeneratorWithoutMappingArrays() {
        PaperSettingProvider paper = new PaperSetting();
        PageRWorkSheet sheet = sheet(new PageRWorkSheet());
        for (int column = 2; column < 12; column++) {
            sheet.addCellElement(new DefaultTemplateCellElement(column, 0, "c" + column));
        }
        // Without mapping arrays, the twelve columns still come out as one page.
        assertEquals(1, sheet.generateReportPageSet(paper).size());

        sheet.setRowMappingArray(new int[]{0, 1, 2});
        // One entry per column for the 12 columns now in the sheet.
        sheet.setColumnMappingArray(new int[12]);
        // 12 columns of 72 pixels do not fit the 698 pixels A4 leaves inside its margins
        PageSetProvider pages = sheet.generateReportPageSet(paper);
        assertEquals(2, pages.size());
        // Nine columns of 72 take 648 pixels and fit inside 698, while ten would take 720, so the
        // first page holds nine columns.
        assertEquals(9, pages.getPage(0).getPages()[0].getColumnCount());
    }

    @Test
    public void aFormSheetFitsItsWidgetLessTheToolbar() {
        FormProvider form = new FormProvider();
        ComboBox widget = new ComboBox();
        widget.setWidgetName("ec1");
        // The two 72-pixel columns become 144 each, so 288 of the widget's 308 pixels are used.
        widget.setContentSize(308, 300);
        form.addWidget(widget);
        Calculator calculator = Calculator.createCalculator();
        // shrinkToFitPaper looks up the form through this attribute and finds the widget whose
        // name matches the sheet's block name.
        calculator.setAttribute(TableDataSource.class, form);

        ElementCaseResultWorkSheet sheet = sheet(new ElementCaseResultWorkSheet());
        sheet.getBlock().setBlockName("ec1");
        sheet.shrinkToFitPaper(calculator);
        assertEquals(144, columnPix(sheet, 0));

        ElementCaseResultWorkSheet alone = sheet(new ElementCaseResultWorkSheet());
        // No widget is named "other", so the sheet keeps its 72-pixel columns.
        alone.getBlock().setBlockName("other");
        alone.shrinkToFitPaper(calculator);
        assertEquals(72, columnPix(alone, 0));
    }

    @Test
    public void aPackedReportForwardsToTheReportItWraps() throws Exception {
        PageRWorkSheet inner = sheet(new PageRWorkSheet());
        inner.setRowMappingArray(new int[]{4});
        PackedReport packed = new PackedReport(inner) {
        };
        // The wrapper returns the wrapped sheet's own objects, not copies.
        assertSame(inner.getReportSettings(), packed.getReportSettings());
        assertSame(inner.getRowMappingArray(), packed.getRowMappingArray());
        // The clone copies the wrapped sheet: the packee and settings are separate objects, but
        // the cell values are kept.
        PackedReport copy = (PackedReport) packed.clone();
        assertNotSame(inner, copy.getPackee());
        copy.setReportSettings(new ReportSettings());
        assertNotSame(copy.getReportSettings(), packed.getReportSettings());
        assertEquals("a0", ((PageRWorkSheet) copy.getPackee()).getCellElement(0, 0).getValue());
    }
}
