// Stand-in for the absent report-server runtime.
package com.fr.report.cell;

/**
 * A cell of a report that has run.
 */
public interface ResultCellElement extends CellElement {
}
