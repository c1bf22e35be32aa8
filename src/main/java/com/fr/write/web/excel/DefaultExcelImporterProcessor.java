/*
 * Turns an Excel stream into a workbook, choosing the importer from the file name's ending: ".xls"
 * and ".et" go to ExcelReportImporter and ".xlsx" goes to Excel2007ReportImporter. The check is
 * case-sensitive, and WebExcelUtils lowercases the name before calling.
 */
package com.fr.write.web.excel;

import com.fr.io.importer.Excel2007ReportImporter;
import com.fr.io.importer.ExcelReportImporter;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.report.fun.ExcelImportProcessor;

import java.io.InputStream;
import java.util.Map;

public class DefaultExcelImporterProcessor implements ExcelImportProcessor {
    @Override
    public TemplateWorkBook generateWorkBookByStream(InputStream inputStream, String fileName, Map<String, Object> parameterMap) throws Exception {
        WorkBook book = null;
        //不同版本的excel, 用不同的转化类
        if (fileName.endsWith(".xls") || fileName.endsWith(".et")) {
            book = new ExcelReportImporter().generateWorkBookByStream(inputStream, parameterMap);
        } else if (fileName.endsWith(".xlsx")) {
            book = new Excel2007ReportImporter().generateWorkBookByStream(inputStream, parameterMap);
        }
        // Any other ending, such as "data.csv" or "Book.XLSX" passed without lowercasing, returns
        // null.
        return book;
    }


}
