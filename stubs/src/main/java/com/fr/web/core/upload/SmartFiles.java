// Stand-in for the absent report-server runtime.
package com.fr.web.core.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a multipart upload, in the order they came.
 */
public class SmartFiles {
    private final List<SmartFile> files = new ArrayList<SmartFile>();

    void addFile(SmartFile file) {
        files.add(file);
    }

    public int getSize() {
        return files.size();
    }

    public SmartFile getFile(int index) {
        return files.get(index);
    }
}
