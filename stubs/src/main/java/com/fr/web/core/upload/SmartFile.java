// Stand-in for the absent report-server runtime.
package com.fr.web.core.upload;

/**
 * One file of a multipart upload.
 */
public class SmartFile {
    private final String fileName;

    private final String contentType;

    private final byte[] bytes;

    SmartFile(String fileName, String contentType, byte[] bytes) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
