// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

/**
 * Tells a block which kind of cells it holds.
 */
public interface CellElementCaseCreator {
}
