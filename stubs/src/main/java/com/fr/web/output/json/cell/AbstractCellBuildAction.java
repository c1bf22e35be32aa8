// Stand-in for the absent report-server runtime.
package com.fr.web.output.json.cell;

/**
 * The base of the actions that write a cell's value.
 */
public abstract class AbstractCellBuildAction extends CellBuildAction {
}
