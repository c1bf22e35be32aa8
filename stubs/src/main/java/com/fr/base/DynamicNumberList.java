// Stand-in for the absent report-server runtime.
package com.fr.base;

/**
 * Row heights or column widths in pixels.
 */
public class DynamicNumberList {
    private final int[] values;

    public DynamicNumberList(int[] values) {
        this.values = values;
    }

    public int size() {
        return values.length;
    }

    public int get(int index) {
        return values[index];
    }
}
