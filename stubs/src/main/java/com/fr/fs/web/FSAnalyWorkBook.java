// Stand-in for the absent report-server runtime.
package com.fr.fs.web;

/**
 * The analysis workbook of a saved output.
 */
public class FSAnalyWorkBook extends FSOutputWorkBook {
    public FSAnalyWorkBook(String path) {
        super(path);
    }
}
