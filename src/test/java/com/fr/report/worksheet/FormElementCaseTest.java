/*
 * Tests a form element case built from a small grid: A1 "x" expanding across three columns, A2 a
 * formula on parameter n spanning two rows, and an empty A4. The tests check that a column range
 * resolves to values only after executeAll has stored a result sheet in the session. They check
 * that page sets render as JSON, HTML and an image. They also check that XML writing and reading
 * keeps cells, spans, expand direction, row heights and report settings. Each test builds a fresh
 * case through elementCase(), and PageModule is initialised once before any test runs.
 */
package com.fr.report.worksheet;

import com.fr.base.Formula;
import com.fr.form.FormProvider;
import com.fr.general.FArray;
import com.fr.page.PageSetProvider;
import com.fr.page.module.PageModule;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.stable.ReportSettings;
import com.fr.script.Calculator;
import com.fr.stable.ColumnRow;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.ColumnRowRange;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.stable.unit.FU;
import com.fr.web.core.WidgetSessionIDInfor;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class FormElementCaseTest {
    @BeforeClass
    public static void registerPageClasses() {
        // Runs once for the class, before any test builds, renders or reads pages.
        new PageModule().init();
    }

    /**
     * Direction 1 puts the span on columns, and any other direction puts it on rows. For example,
     * cell(0, 0, "x", 1, 3) covers A1:C1, and cell(0, 1, formula, 0, 2) covers A2:A3.
     */
    private static DefaultTemplateCellElement cell(int column, int row, Object value, int direction, int span) {
        DefaultTemplateCellElement cell = new DefaultTemplateCellElement(column, row, value);
        CellExpandAttr expand = new CellExpandAttr();
        // The int is narrowed to a byte, and only 0 and 1 are passed here.
        expand.setDirection((byte) direction);
        cell.setCellExpandAttr(expand);
        if (direction == 1) {
            cell.setColumnSpan(span);
        } else {
            cell.setRowSpan(span);
        }
        return cell;
    }

    /** ec: A1 "x" expanding across 3 columns, A2 a formula of $n down 2 rows, A4 empty. */
    private static FormElementCase elementCase() {
        FormElementCase ec = new FormElementCase();
        ec.setName("ec");
        ec.addCellElement(cell(0, 0, "x", 1, 3));
        // Row span 2 makes this formula cover A2 and A3, so its value appears twice when resolved.
        ec.addCellElement(cell(0, 1, new Formula("=$n"), 0, 2));
        // A cell with no value, which resolves to Primitive.NULL as the last element of the
        // expected array.
        ec.addCellElement(new DefaultTemplateCellElement(0, 3));
        new FormProvider().addElementCase(ec);
        return ec;
    }

    @Test
    public void variablesResolveAfterExecuteAllRepeatedByExpandSpan() {
        FormElementCase ec = elementCase();
        WidgetSessionIDInfor info = new WidgetSessionIDInfor();
        ColumnRowRange column = new ColumnRowRange(ColumnRow.valueOf("A1"), ColumnRow.valueOf("A4"));
        // Nothing has been executed for this session yet, so the range resolves to null.
        assertNull(ec.resolveVariable(info, column, Calculator.createCalculator()));

        // Runs the case with n = 7 and stores the result in info under the case name "ec", where
        // the later getElementCaseResult("ec") finds it.
        ec.executeAll(info, Collections.<String, Object>singletonMap("n", 7));
        FArray values = (FArray) ec.resolveVariable(info, column, Calculator.createCalculator());
        FArray expected = new FArray();
        // Each cell repeats once per unit of span: "x" three times for A1's column span, 7 twice
        // for A2's row span, then NULL for A4.
        for (Object value : new Object[]{"x", "x", "x", 7, 7, Primitive.NULL}) {
            expected.add(value);
        }
        assertEquals(expected, values);
        // The caller's calculator carries k = 1, but evaluating k on the cached sheet's calculator
        // must still throw, so the name is not carried over.
        ec.resolveVariable(info, column, Calculator.createCalculator(Collections.<String, Object>singletonMap("k", 1)));
        try {
            ((ElementCaseResultWorkSheet) info.getElementCaseResult("ec")).getSe().calculator.eval("k");
            fail("the caller's names stay on the cached sheet");
        } catch (UtilEvalError expectedError) {
        }
        // A1 was built with direction 1, and B9 holds no cell, so it gives 0.
        assertEquals(1, ec.resolveExpandAttr(info, "A1"));
        assertEquals(0, ec.resolveExpandAttr(info, "B9"));
    }

    @Test
    public void pagesAreCachedPerSessionAndWrittenAsJsonHtmlAndImage() throws Exception {
        FormElementCase ec = elementCase();
        WidgetSessionIDInfor info = new WidgetSessionIDInfor();
        // The three used rows fit on a single page.
        PageSetProvider pages = ec.generateNewPageSet(Collections.<String, Object>singletonMap("n", 7), info);
        assertEquals(1, pages.size());
        MockHttpServletRequest request = new MockHttpServletRequest();

        StringWriter json = new StringWriter();
        // Writes page 1 as JSON; the path pageContent.detail[0].cellData.rows[0].cells[0].text
        // holds A1's "x".
        ec.toJsonTag(1, request, info, new PrintWriter(json), "ec", pages);
        JSONObject page = new JSONObject(json.toString());
        assertEquals(info.getSessionID(), page.getString("sessionID"));
        assertEquals("x", page.getJSONObject("pageContent").getJSONArray("detail").getJSONObject(0)
                .getJSONObject("cellData").getJSONArray("rows").getJSONObject(0).getJSONArray("cells").getJSONObject(0).getString("text"));

        StringWriter html = new StringWriter();
        // The HTML output is itself a JSON object, with totalPage and an htmlTag whose outer div
        // takes the passed name "ec" as its id.
        ec.toHtmlTag(1, request, info, new PrintWriter(html), "ec", pages);
        JSONObject tag = new JSONObject(html.toString());
        assertEquals(1, tag.getInt("totalPage"));
        assertTrue(tag.getString("htmlTag").startsWith("<div class=\"pageContentDIV\" id=\"ec\">"));
        // The formula's value 7 (n = 7) appears as a table cell.
        assertTrue(tag.getString("htmlTag").contains(">7</td>"));

        BufferedImage image = ec.toImage(Calculator.createCalculator(), 200, 100);
        assertEquals(200, image.getWidth());
        // With null parameters and a null session, the result is the shared EMPTY_PAGE.
        assertEquals(PageSetProvider.EMPTY_PAGE, ec.generateNewPageSet(null, null));
    }

    @Test
    public void xmlReadsBackWithCellsAndAttributes() throws Exception {
        FormElementCase ec = elementCase();
        ReportSettings settings = new ReportSettings();
        settings.setHeaderHeight(FU.valueOfPix(30, 96));
        ec.setReportSettings(settings);
        // Row 1 (A2) is set to 40 pixels at 96 dpi, and the value must survive the round trip.
        ec.getRowHeightList_DEC().set(1, FU.valueOfPix(40, 96));
        // Called before writing, and the XML is later expected to contain an empty WorkSheetAttr
        // element.
        ec.getWorkSheetAttr();
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = new XMLPrintWriter(out);
        // writeXML writes only the contents, so the test opens and closes the enclosing
        // FormElementCase tag itself.
        writer.startTAG("FormElementCase");
        ec.writeXML(writer);
        writer.end();
        writer.flush();

        FormElementCase back = new FormElementCase();
        XMLableReader.create(new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8))).readXMLObject(back);
        assertEquals("x", back.getCellElementValue(0, 0));
        assertEquals(3, back.getCellElement(0, 0).getColumnSpan());
        assertEquals(1, back.getCellElement(0, 0).getCellExpandAttr().getDirection());
        // The formula comes back as its source text, not as the value it evaluated to.
        assertEquals("=$n", back.getCellElementValue(0, 1).toString());
        // A cell outside the grid reads as an empty string rather than null.
        assertEquals("", back.getCellElementValue(5, 5));
        assertEquals(40, back.getRowHeightList_DEC().get(1).toPixI(96));
        assertEquals(30, back.getReportSettings().getHeaderHeight().toPixI(96));
        assertTrue(out.toString().contains("<WorkSheetAttr/>"));
        // The only parameter the cells reference is n, from A2's formula.
        assertArrayEquals(new String[]{"n"}, back.dependence(Calculator.createCalculator()));
    }
}
