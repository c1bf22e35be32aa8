// Stand-in for the absent report-server runtime.
package com.fr.stable;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that keeps its entries in the order they were first put.
 */
public class ListMap {
    private final List<Object> keys;

    private final List<Object> values;

    public ListMap(int capacity) {
        keys = new ArrayList<Object>(capacity);
        values = new ArrayList<Object>(capacity);
    }

    public void put(Object key, Object value) {
        int index = keys.indexOf(key);
        if (index < 0) {
            keys.add(key);
            values.add(value);
        } else {
            values.set(index, value);
        }
    }

    public Object getByIndex(int index) {
        return values.get(index);
    }

    public int size() {
        return keys.size();
    }
}
