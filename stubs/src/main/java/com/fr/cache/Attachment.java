// Stand-in for the absent report-server runtime.
package com.fr.cache;

/**
 * A file kept by the server under an id, such as an image of the login page.
 */
public class Attachment {
    private final String id;

    private final String type;

    private final String filename;

    private final byte[] bytes;

    public Attachment(String id, String type, String filename, byte[] bytes) {
        this.id = id;
        this.type = type;
        this.filename = filename;
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
