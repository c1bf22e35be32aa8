// Stand-in for the absent report-server runtime.
package com.fr.fs.web;

import com.fr.main.TemplateWorkBook;

/**
 * The paged workbook of a saved output.
 */
public class FSOutputWorkBook extends TemplateWorkBook {
    private final String path;

    public FSOutputWorkBook(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
