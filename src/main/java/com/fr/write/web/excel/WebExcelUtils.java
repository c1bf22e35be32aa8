/*
 * Reads a multipart upload from a servlet request and turns one uploaded file into a workbook. The
 * fileIndex request parameter chooses the file. Its bytes are wrapped in a stream and given to the
 * import processor from ExtraReportClassManager, or to DefaultExcelImporterProcessor when none is
 * set, and the stream is closed afterwards.
 */
package com.fr.write.web.excel;

import com.fr.base.Utils;
import com.fr.main.TemplateWorkBook;
import com.fr.report.ExtraReportClassManager;
import com.fr.report.fun.ExcelImportProcessor;
import com.fr.stable.StringUtils;
import com.fr.web.core.upload.SmartFile;
import com.fr.web.core.upload.SmartFiles;
import com.fr.web.core.upload.SmartUpload;
import com.fr.web.utils.WebUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Excel辅助工具类.
 */
public class WebExcelUtils {

    /**
     * The constructor is private, so only WebExcelUtils creates this exception; it is thrown with
     * "typewrong" when the file's content type is blank.
     */
    public static class ExcelUploadException extends Exception {
        private ExcelUploadException(String message) {
            super(message);
        }
    }

    /**
     * 得到上传的excel的WorkBook.
     *
     * @param req    请求
     * @param res    响应.
     * @param params 参数
     * @return 上传的excel的WorkBook
     * @throws Exception 上传或解析失败时
     */
    public static TemplateWorkBook dealWithUploadExcel(HttpServletRequest req, HttpServletResponse res, Map params) throws Exception {
        ServletContext app = req.getSession().getServletContext();
        SmartUpload upload = new SmartUpload();
        upload.initialize(app, req, res);
        // The request body has to be parsed here before getFiles can return any files.
        upload.upload();
        SmartFiles files = upload.getFiles();
        if (files.getSize() == 0) {
            // A request with no uploaded file returns null, not an exception.
            return null;
        }

        String fileIndex = WebUtils.getHTTPRequestParameter(req, "fileIndex");
        // A missing fileIndex means the first file; a value that is not a number makes parseInt
        // throw a NumberFormatException.
        int index = (fileIndex == null) ? 0 : Integer.parseInt(Utils.objectToString(fileIndex));
        if (index < 0 || index >= files.getSize()) {
            // An index out of range falls back to the first file; for example, fileIndex=5 with
            // two files picks file 0.
            index = 0;
        }
        SmartFile smartFile = files.getFile(index);
        String contentType = smartFile.getContentType();
        InputStream input = null;
        try {
            // The stream is opened before the content-type check, so the finally block closes it
            // even when ExcelUploadException is thrown.
            input = new ByteArrayInputStream(smartFile.getBytes());
            if (StringUtils.isBlank(contentType)) {
                throw new ExcelUploadException("typewrong");
            }
            // Lowercased so that names such as "Book.XLSX" match the processor's lowercase
            // extension checks.
            String fileName = smartFile.getFileName().toLowerCase();
            ExcelImportProcessor excelImportProcessor = ExtraReportClassManager.getInstance().getExcelImportProcessor();
            if (excelImportProcessor == null) {
                excelImportProcessor = new DefaultExcelImporterProcessor();
            }
            return excelImportProcessor.generateWorkBookByStream(input, fileName, params);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    /**
     * 得到上传的excel的WorkBook.
     *
     * @param req 请求
     * @param res 响应.
     * @return 上传的excel的WorkBook
     * @throws Exception 上传或解析失败时
     */
    public static TemplateWorkBook dealWithUploadExcel(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Uses an empty, mutable parameter map.
        return dealWithUploadExcel(req, res, new HashMap());
    }
}
