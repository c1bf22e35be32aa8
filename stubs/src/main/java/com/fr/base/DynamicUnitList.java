// Stand-in for the absent report-server runtime.
package com.fr.base;

import com.fr.stable.unit.FU;
import com.fr.stable.unit.UNIT;

import java.util.ArrayList;
import java.util.List;

/**
 * Row heights or column widths: each index has the default until it is set.
 */
public class DynamicUnitList implements Cloneable {
    private final UNIT defaultValue;

    private List<UNIT> values = new ArrayList<UNIT>();

    public DynamicUnitList(UNIT defaultValue) {
        this.defaultValue = defaultValue;
    }

    public UNIT get(int index) {
        UNIT value = index < values.size() ? values.get(index) : null;
        return value == null ? defaultValue : value;
    }

    public void set(int index, UNIT value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }

    /**
     * The sum of the entries from one index up to, not including, the other.
     */
    public UNIT getRangeValue(int from, int to) {
        long sum = 0;
        for (int i = from; i < to; i++) {
            sum += get(i).toFU();
        }
        return FU.getInstance(sum);
    }

    /**
     * How many entries were set.
     */
    public int size() {
        return values.size();
    }

    public Object clone() throws CloneNotSupportedException {
        DynamicUnitList copy = (DynamicUnitList) super.clone();
        copy.values = new ArrayList<UNIT>(values);
        return copy;
    }
}
