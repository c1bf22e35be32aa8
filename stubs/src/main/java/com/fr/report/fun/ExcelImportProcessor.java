// Stand-in for the absent report-server runtime.
package com.fr.report.fun;

import com.fr.main.TemplateWorkBook;

import java.io.InputStream;
import java.util.Map;

/**
 * Turns an uploaded Excel file into a workbook.
 */
public interface ExcelImportProcessor {
    TemplateWorkBook generateWorkBookByStream(InputStream inputStream, String fileName, Map<String, Object> parameterMap) throws Exception;
}
