// Stand-in for the absent report-server runtime.
package com.fr.cache.list;

import java.util.Arrays;

/**
 * A growing list of ints.
 */
public class IntList {
    private int[] values;

    private int size;

    public IntList(int capacity) {
        values = new int[Math.max(capacity, 1)];
    }

    public void add(int value) {
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    public int get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        return values[index];
    }

    public void set(int index, int value) {
        get(index);
        values[index] = value;
    }

    public int size() {
        return size;
    }
}
