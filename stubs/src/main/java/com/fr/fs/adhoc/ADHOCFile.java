// Stand-in for the absent report-server runtime.
package com.fr.fs.adhoc;

import java.io.File;
import java.nio.file.Files;

/**
 * The content of an ad hoc report and the suffix of its file type.
 */
public class ADHOCFile {
    private final byte[] content;

    private final String suffix;

    public ADHOCFile(byte[] content, String suffix) {
        this.content = content;
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void writeFile(File file) throws Exception {
        Files.write(file.toPath(), content);
    }
}
