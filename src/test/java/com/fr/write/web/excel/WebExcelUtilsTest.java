/*
 * Tests WebExcelUtils.dealWithUploadExcel, which reads a multipart upload and turns an Excel file
 * into a workbook of its cell values. The fileIndex parameter picks the file, and an index out of
 * range falls back to the first one. A part without a Content-Type is refused with the message
 * "typewrong". An ExcelImportProcessor named in report.xml is used before the default reader.
 * Every test starts from an empty temporary environment, and upload() builds the request body by
 * hand.
 */
package com.fr.write.web.excel;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.report.fun.ExcelImportProcessor;
import com.fr.report.worksheet.WorkSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class WebExcelUtilsTest {
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * One shared workbook, so the processor's result can be checked by identity.
     */
    private static final WorkBook MARKED = new WorkBook();

    public static class Marking implements ExcelImportProcessor {
        /**
         * Ignores the stream and always returns MARKED.
         */
        public TemplateWorkBook generateWorkBookByStream(InputStream in, String fileName, Map<String, Object> parameters) {
            return MARKED;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void emptyEnvironment() {
        FRContext.setCurrentEnv(new Env(folder.getRoot().getPath()));
    }

    /**
     * Writes a sheet "data" with text in A1 and 42 in B1, in whichever format the given workbook
     * uses.
     */
    private static byte[] excel(Workbook book, String text) throws Exception {
        Row row = book.createSheet("data").createRow(0);
        row.createCell(0).setCellValue(text);
        row.createCell(1).setCellValue(42);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        book.write(out);
        return out.toByteArray();
    }

    /** A multipart request with one file part per name; a null type leaves the part without one. */
    private static MockHttpServletRequest upload(String[] names, String[] types, byte[][] contents) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < names.length; i++) {
            // Parts are separated by the boundary B, and part i is named fi.
            body.write(("--B\r\nContent-Disposition: form-data; name=\"f" + i + "\"; filename=\"" + names[i] + "\"\r\n"
                    + (types[i] == null ? "" : "Content-Type: " + types[i] + "\r\n") + "\r\n").getBytes(StandardCharsets.UTF_8));
            body.write(contents[i]);
            body.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The closing boundary ends the body.
        body.write("--B--\r\n".getBytes(StandardCharsets.UTF_8));
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
        request.setContentType("multipart/form-data; boundary=B");
        request.setContent(body.toByteArray());
        return request;
    }

    private static WorkSheet firstSheet(TemplateWorkBook book) {
        return (WorkSheet) ((WorkBook) book).getTemplateReport(0);
    }

    @Test
    public void anXlsxUploadBecomesAWorkbookOfItsValues() throws Exception {
        MockHttpServletRequest request = upload(new String[]{"Data.XLSX"}, new String[]{XLSX},
                new byte[][]{excel(new XSSFWorkbook(), "new")});
        // The upper-case ".XLSX" name is still read as xlsx.
        WorkSheet sheet = firstSheet(WebExcelUtils.dealWithUploadExcel(request, new MockHttpServletResponse()));
        assertEquals("new", sheet.getCellValue(0, 0));
        // The numeric cell comes back as the Double 42.0.
        assertEquals(42.0, sheet.getCellValue(1, 0));
    }

    @Test
    public void anXlsUploadIsReadAndAnIndexOutOfRangeTakesTheFirstFile() throws Exception {
        MockHttpServletRequest request = upload(new String[]{"old.xls", "new.xlsx"},
                new String[]{"application/vnd.ms-excel", XLSX},
                new byte[][]{excel(new HSSFWorkbook(), "old"), excel(new XSSFWorkbook(), "new")});
        // Only two files were sent, so index 5 falls back to the first, the xls.
        request.setParameter("fileIndex", "5");
        assertEquals("old", firstSheet(WebExcelUtils.dealWithUploadExcel(request, new MockHttpServletResponse())).getCellValue(0, 0));
    }

    @Test
    public void fileIndexPicksTheFile() throws Exception {
        MockHttpServletRequest request = upload(new String[]{"old.xls", "new.xlsx"},
                new String[]{"application/vnd.ms-excel", XLSX},
                new byte[][]{excel(new HSSFWorkbook(), "old"), excel(new XSSFWorkbook(), "new")});
        // The index counts from zero, so 1 picks the second file.
        request.setParameter("fileIndex", "1");
        assertEquals("new", firstSheet(WebExcelUtils.dealWithUploadExcel(request, new MockHttpServletResponse())).getCellValue(0, 0));
    }

    @Test
    public void aBlankContentTypeIsRefused() throws Exception {
        // A null type leaves the Content-Type header out of the part.
        MockHttpServletRequest request = upload(new String[]{"a.xlsx"}, new String[]{null},
                new byte[][]{excel(new XSSFWorkbook(), "x")});
        try {
            WebExcelUtils.dealWithUploadExcel(request, new MockHttpServletResponse());
            fail();
        } catch (WebExcelUtils.ExcelUploadException e) {
            assertEquals("typewrong", e.getMessage());
        }
    }

    @Test
    public void aProcessorFromReportXmlIsUsedBeforeTheDefault() throws Exception {
        File reportXml = new File(folder.getRoot(), "report.xml");
        Files.write(reportXml.toPath(), ("<R><ExcelImportProcessor class=\"" + Marking.class.getName() + "\"/></R>")
                .getBytes(StandardCharsets.UTF_8));
        // The environment is set again after report.xml is written, so that the file exists in it.
        FRContext.setCurrentEnv(new Env(folder.getRoot().getPath()));
        MockHttpServletRequest request = upload(new String[]{"a.xlsx"}, new String[]{XLSX},
                new byte[][]{excel(new XSSFWorkbook(), "x")});
        // The processor's own workbook comes back, not one read from the upload.
        assertSame(MARKED, WebExcelUtils.dealWithUploadExcel(request, new MockHttpServletResponse()));
    }
}
