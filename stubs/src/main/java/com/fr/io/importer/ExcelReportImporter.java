// Stand-in for the absent report-server runtime.
package com.fr.io.importer;

import com.fr.main.impl.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.worksheet.WorkSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Reads an Excel 97-2003 file (.xls, .et) with Apache POI: each sheet becomes a sheet of cells
 * holding the values.
 */
public class ExcelReportImporter {
    public WorkBook generateWorkBookByStream(InputStream in, Map parameterMap) throws IOException {
        try (Workbook excel = open(in)) {
            WorkBook book = new WorkBook();
            for (Sheet sheet : excel) {
                WorkSheet workSheet = new WorkSheet();
                for (Row row : sheet) {
                    for (Cell cell : row) {
                        Object value = valueOf(cell, cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType());
                        if (value != null) {
                            workSheet.addCellElement(new DefaultTemplateCellElement(cell.getColumnIndex(), cell.getRowIndex(), value));
                        }
                    }
                }
                book.addReport(sheet.getSheetName(), workSheet);
            }
            return book;
        }
    }

    protected Workbook open(InputStream in) throws IOException {
        return new HSSFWorkbook(in);
    }

    private static Object valueOf(Cell cell, CellType type) {
        switch (type) {
            case NUMERIC:
                return DateUtil.isCellDateFormatted(cell) ? cell.getDateCellValue() : (Object) cell.getNumericCellValue();
            case STRING:
                return cell.getStringCellValue();
            case BOOLEAN:
                return cell.getBooleanCellValue();
            default:
                return null;
        }
    }
}
