// Stand-in for the absent report-server runtime.
package com.fr.report.cell.cellattr;

/**
 * How a cell expands when its data has several values.
 */
public class CellExpandAttr implements Cloneable {
    private byte direction;

    public byte getDirection() {
        return direction;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }
}
