// Stand-in for the absent report-server runtime.
package com.fr.io.importer;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an Excel 2007 file (.xlsx) with Apache POI.
 */
public class Excel2007ReportImporter extends ExcelReportImporter {
    protected Workbook open(InputStream in) throws IOException {
        return new XSSFWorkbook(in);
    }
}
