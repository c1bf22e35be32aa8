// Stand-in for the absent report-server runtime.
package com.fr.report.core.sheet;

import com.fr.base.Formula;
import com.fr.general.FArray;
import com.fr.report.block.ResultElementCaseBlockImplement;
import com.fr.report.core.A.A_2;
import com.fr.report.core.A.H;
import com.fr.report.report.AbstractECReport;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.Actor;
import com.fr.stable.script.ColumnRowRange;

import java.util.Map;

/**
 * Runs one grid sheet of a book.
 */
public class ReportSheetExecuter extends H {
    public ReportSheetExecuter(WorkSheet sheet, Map parameterMap, SheetSequenceExecuter sequence, Object tableDataSource) {
        super(sheet, parameterMap, tableDataSource);
    }

    /**
     * The result sheet the actor makes, named and sized as the template sheet, with its headers,
     * footers and floats, holding the worked-out cells, each row and column mapped to the template
     * one it came from.
     */
    public Object execute4ECReport(Actor actor, long expandTime) {
        AbstractECReport report = actor.createResultReport(this);
        report.getBlock().setBlockName(sheet.getBlock().getBlockName());
        report.setReportSettings(sheet.getReportSettings());
        report.takePagePartsOf(sheet);
        try {
            sheet.getBlock().cloneWithoutCellCase(report.getBlock());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        for (A_2 cell : results) {
            report.addCellElement(cell);
        }
        if (report.getBlock() instanceof ResultElementCaseBlockImplement) {
            ((ResultElementCaseBlockImplement) report.getBlock()).setRowMappingArray(identity(report.getRowCount()));
            ((ResultElementCaseBlockImplement) report.getBlock()).setColumnMappingArray(identity(report.getColumnCount()));
        }
        return report;
    }

    private static int[] identity(int size) {
        int[] mapping = new int[size];
        for (int i = 0; i < size; i++) {
            mapping[i] = i;
        }
        return mapping;
    }

    /**
     * The values of the worked-out cells in the range: one value alone, several as an array.
     */
    public Object resolve(ColumnRowRange range) {
        A_2[] cells = A(range);
        FArray values = new FArray();
        for (A_2 cell : cells) {
            Object value = cell.getValue();
            values.add(value instanceof Formula ? ((Formula) value).getResult() : value);
        }
        return values.length() == 1 ? values.elementAt(0) : values;
    }
}
