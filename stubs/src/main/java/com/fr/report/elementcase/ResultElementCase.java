// Stand-in for the absent report-server runtime.
package com.fr.report.elementcase;

/**
 * The cells of a sheet that has run.
 */
public interface ResultElementCase {
    int[] getRowMappingArray();

    int[] getColumnMappingArray();
}
