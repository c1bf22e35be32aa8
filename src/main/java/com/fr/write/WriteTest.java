/*
 * Tests the write-mode row insert: each test builds a one-sheet workbook with cells in row 2,
 * executes it through the actor registered as "write", appends one row after cell (2,2), and
 * checks what the new row holds. testInsertPolicy runs the same template three times and checks
 * the copy, default-value and null insert policies. testInsertWidgetRelation checks that a combo
 * box in the new row has its formula's cell references moved down one row. Each test starts the
 * engine module first, because the "write" actor must be registered before it is looked up.
 */
package com.fr.write;

import com.fr.base.ModuleContext;
import com.fr.data.impl.FormulaDictionary;
import com.fr.form.ui.ComboBox;
import com.fr.form.ui.DictionaryContainer;
import com.fr.main.impl.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;
import com.fr.report.report.ECReport;
import com.fr.report.report.WriteECReport;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.ActorFactory;
import com.fr.stable.ColumnRow;
import com.fr.write.main.WriteRWorkBook;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class WriteTest extends TestCase {
    public WriteTest() {
    }

    /**
     * A single CellInsertPolicyAttr object is set on both cells, so changing it later changes the
     * policy of both cells before each new execute.
     */
    public void testInsertPolicy() {
        // The engine module is started so that the "write" actor used below can be found.
        ModuleContext.startModule("com.fr.report.module.EngineModule");
        WorkSheet worksheet = new WorkSheet();
        TemplateCellElement c1 = new DefaultTemplateCellElement(2, 2);
        worksheet.addCellElement(c1);
        CellExpandAttr attr = new CellExpandAttr();
        attr.setDirection((byte) 0);
        c1.setCellExpandAttr(attr);
        c1.setValue("cell22");
        TemplateCellElement ce2 = new DefaultTemplateCellElement(3, 2);

        CellInsertPolicyAttr insertPolicyAttr = new CellInsertPolicyAttr();
        insertPolicyAttr.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_COPY);
        ce2.setCellInsertPolicyAttr(insertPolicyAttr);
        c1.setCellInsertPolicyAttr(insertPolicyAttr);

        ce2.setValue("cell32");
        worksheet.addCellElement(ce2);
        WorkBook book = new WorkBook(worksheet);
        // With the copy policy, the new row takes copies of the cells above, so (2,3) should hold
        // "cell22" and (3,3) "cell32".
        checkInsert((ECReport) book.execute(new HashMap(), ActorFactory.getActor("write")).getReport(0), 2, 2, "cell22", "cell32");
        // The book is executed again after each policy change, so each check runs on a new report
        // built from the changed shared attribute.
        insertPolicyAttr.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_DEFAULT);
        insertPolicyAttr.setDefaultInsertValue("new cell");
        checkInsert((ECReport) book.execute(new HashMap(), ActorFactory.getActor("write")).getReport(0), 2, 2, "new cell", "new cell");
        insertPolicyAttr.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_NULL);
        // With the null policy, both cells of the new row are expected to be empty.
        checkInsert((ECReport) book.execute(new HashMap(), ActorFactory.getActor("write")).getReport(0), 2, 2, null, null);
    }

    /**
     * Appends one row after the cell at (column, row), then checks the new row at row + 1 in
     * column and column + 1; for (2, 2) it reads (2, 3) and (3, 3).
     */
    private static void checkInsert(ECReport report, int row, int column, Object insertValue00, Object insertValue01) {
        try {
            ((WriteECReport) report).simpleAppendData(ColumnRow.valueOf(column, row), false, 1, true, false);
            assertEquals(report.getCellValue(column, row + 1), insertValue00);
            assertEquals(report.getCellValue(column + 1, row + 1), insertValue01);
        } catch (WriteException e) {
            // A WriteException is turned into a test failure that carries the exception's message.
            assertTrue(e.getMessage(), false);
        }
    }

    /**
     * The combo box sits at (4, 2), and its dictionary formula reads C3 and D3, which are cells
     * (2, 2) and (3, 2). After one row is appended, the copy in (4, 3) should depend on C4 and D4.
     */
    public void testInsertWidgetRelation() {
        ModuleContext.startModule("com.fr.report.module.EngineModule");
        WorkSheet worksheet = new WorkSheet();
        TemplateCellElement c1 = new DefaultTemplateCellElement(2, 2);
        worksheet.addCellElement(c1);
        CellExpandAttr attr = new CellExpandAttr();
        attr.setDirection((byte) 0);
        c1.setCellExpandAttr(attr);
        c1.setValue("cell22");
        TemplateCellElement ce2 = new DefaultTemplateCellElement(3, 2);
        TemplateCellElement ce3 = new DefaultTemplateCellElement(4, 2);

        CellInsertPolicyAttr insertPolicyAttr = new CellInsertPolicyAttr();
        insertPolicyAttr.setInsertPolicy(CellInsertPolicyAttr.INSERT_POLICY_COPY);
        ce2.setCellInsertPolicyAttr(insertPolicyAttr);
        c1.setCellInsertPolicyAttr(insertPolicyAttr);
        // The widget cell also gets the copy policy, so the appended row has a copy of the combo
        // box.
        ce3.setCellInsertPolicyAttr(insertPolicyAttr);

        ce2.setValue("cell32");

        ComboBox cb = new ComboBox();
        FormulaDictionary dictionary = new FormulaDictionary();
        dictionary.setProduceFormula("=C3+D3");
        cb.setDictionary(dictionary);
        ce3.setWidget(cb);

        worksheet.addCellElement(ce2);
        worksheet.addCellElement(ce3);
        WorkBook book = new WorkBook(worksheet);
        // Cast to WriteRWorkBook so the write report can be fetched directly with getWriteReport,
        // without casting the report.
        final WriteECReport ecReport = ((WriteRWorkBook) book.execute(new HashMap(), ActorFactory.getActor("write"))).getWriteReport(0);
        try {
            ecReport.simpleAppendData(ColumnRow.valueOf(2, 2), false, 1, true, false);
            // (4, 3) is the copied combo box cell in the appended row, which is row 4 in A1 terms.
            DictionaryContainer widget = (DictionaryContainer) ecReport.getWriteCellElement(4, 3).getWidget();
            Map map = widget.getDependenceMap();
            assertEquals(map.get("C3"), "C4");
            assertEquals(map.get("D3"), "D4");
        } catch (WriteException e) {
            assertTrue(e.getMessage(), false);
        }
    }
}
