// Stand-in for the absent report-server runtime.
package com.fr.general;

import java.util.ArrayList;
import java.util.List;

/**
 * An array of values, as formulas see it.
 */
public class FArray {
    private final List<Object> elements = new ArrayList<Object>();

    public void add(Object element) {
        elements.add(element);
    }

    /**
     * Adds the elements of another array.
     */
    public void add(FArray other) {
        elements.addAll(other.elements);
    }

    public int length() {
        return elements.size();
    }

    public Object elementAt(int index) {
        return elements.get(index);
    }

    public boolean equals(Object o) {
        return o instanceof FArray && ((FArray) o).elements.equals(elements);
    }

    public int hashCode() {
        return elements.hashCode();
    }

    public String toString() {
        return elements.toString();
    }
}
