// Stand-in for the absent report-server runtime.
package com.fr.web.core.upload;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Parses a multipart request with commons-fileupload.
 */
public class SmartUpload {
    private HttpServletRequest request;

    private final SmartFiles files = new SmartFiles();

    public void initialize(ServletContext context, HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
    }

    /**
     * Reads the files of the request; the form fields are left out.
     */
    public void upload() throws FileUploadException {
        for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
            if (!item.isFormField()) {
                files.addFile(new SmartFile(item.getName(), item.getContentType(), item.get()));
            }
        }
    }

    public SmartFiles getFiles() {
        return files;
    }
}
