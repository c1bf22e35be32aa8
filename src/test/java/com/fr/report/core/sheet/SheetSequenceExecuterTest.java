/*
 * Checks how the sheets of a workbook are run into a result workbook. Grid sheets are built with
 * one cell at column 0 row 0, and a formula cell is evaluated against the parameter map passed in.
 * BossChart is a non-grid sheet whose privilege control names only the role boss. The tests expect
 * it to run for an fr_authority that holds boss and to be left null for one that does not, with
 * roles given either as an FArray or as an &&-joined string. getTemplateByIndex is expected to
 * return only grid sheets.
 */
package com.fr.report.core.sheet;

import com.fr.base.Formula;
import com.fr.data.TableDataSource;
import com.fr.general.FArray;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.privilege.finegrain.WorkSheetPrivilegeControl;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.report.TemplateReport;
import com.fr.report.worksheet.PageRWorkSheet;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.PageActor;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SheetSequenceExecuterTest {
    /** A sheet that is not a grid of cells, seen only by the role "boss". */
    static class BossChart implements TemplateReport {
        public Object clone() {
            return this;
        }

        /**
         * False marks the sheet as not a grid, which puts it under the role check and keeps it out
         * of getTemplateByIndex.
         */
        public boolean isElementCaseReport() {
            return false;
        }

        public WorkSheetPrivilegeControl getWorkSheetPrivilegeControl() {
            return new WorkSheetPrivilegeControl("boss");
        }

        public TableDataSource getTableDataSource() {
            return null;
        }
    }

    /**
     * A sheet whose only cell, at column 0 row 0, holds the given value or formula.
     */
    private static WorkSheet sheet(Object value) {
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new DefaultTemplateCellElement(0, 0, value));
        return sheet;
    }

    @Test
    public void runsEverySheetIntoAResultBook() {
        WorkBook book = new WorkBook();
        book.addReport("first", sheet("plain"));
        book.addReport("second", sheet(new Formula("=$month")));
        // The month parameter feeds $month in the second sheet's formula, which evaluates to May.
        ResultWorkBook result = new SheetSequenceExecuter(book, Collections.singletonMap("month", "May")).execute(new PageActor());

        assertEquals(2, result.getReportCount());
        assertEquals("second", result.getReportName(1));
        PageRWorkSheet first = (PageRWorkSheet) result.getResultReport(0);
        assertEquals("plain", first.getCellElement(0, 0).getValue());
        assertEquals("May", ((Formula) ((PageRWorkSheet) result.getResultReport(1)).getCellElement(0, 0).getValue()).getResult());
        assertEquals("first", first.getBlock().getBlockName());
        // Each result sheet keeps a reference back to the book that holds it, and that reference
        // is checked by identity.
        assertTrue(first.getResultWorkBook() == result);
    }

    @Test
    public void aSheetThatIsNoGridRunsOnlyForTheRolesThatSeeIt() {
        WorkBook book = new WorkBook();
        book.addReport("chart", new BossChart());
        book.addReport("data", sheet("x"));
        FArray roles = new FArray();
        roles.add("clerk");
        roles.add("boss");
        // Roles given as an FArray; boss is among them, so the chart sheet runs.
        ResultWorkBook boss = book.execute(Collections.singletonMap("fr_authority", roles), new PageActor());
        assertEquals("chart", ((PageRWorkSheet) boss.getReport(0)).getBlock().getBlockName());
        assertEquals("x", ((PageRWorkSheet) boss.getReport(1)).getCellElement(0, 0).getValue());

        // Roles given as an &&-joined string. Neither clerk nor audit is boss, so the chart slot
        // stays null while the grid sheet still runs.
        ResultWorkBook clerk = book.execute(Collections.singletonMap("fr_authority", "clerk&&audit"), new PageActor());
        assertNull(clerk.getReport(0));
        assertEquals("x", ((PageRWorkSheet) clerk.getReport(1)).getCellElement(0, 0).getValue());
    }

    @Test
    public void aGridSheetIsGivenBackByItsIndex() {
        WorkBook book = new WorkBook();
        WorkSheet grid = sheet("x");
        book.addReport("chart", new BossChart());
        book.addReport("data", grid);
        SheetSequenceExecuter executer = new SheetSequenceExecuter(book, Collections.emptyMap());
        assertSame(grid, executer.getTemplateByIndex(1));
        // Index 0 is the chart, which is not a grid, so nothing is returned for it.
        assertNull(executer.getTemplateByIndex(0));
    }
}
