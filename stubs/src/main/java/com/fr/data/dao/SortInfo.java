// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The order of a listing: bean properties, each ascending or descending, the first one first.
 */
public class SortInfo implements Comparator<Object> {
    private final List<String> fields = new ArrayList<String>();

    private final List<Boolean> ascending = new ArrayList<Boolean>();

    public void addSortInfo(String field, boolean ascending) {
        this.fields.add(field);
        this.ascending.add(ascending);
    }

    /**
     * Compares two beans by the properties in turn; a null value comes first.
     */
    public int compare(Object a, Object b) {
        for (int i = 0; i < fields.size(); i++) {
            Comparable x = (Comparable) DAOSession.property(a, fields.get(i));
            Comparable y = (Comparable) DAOSession.property(b, fields.get(i));
            int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            if (result != 0) {
                return ascending.get(i) ? result : -result;
            }
        }
        return 0;
    }
}
