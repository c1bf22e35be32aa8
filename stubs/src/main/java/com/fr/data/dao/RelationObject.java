// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a relation: its id and, per entity class, the related entity or its id.
 */
public class RelationObject {
    private final long id;

    /** Keyed by the simple name of the entity class. */
    final Map<String, Object> values;

    RelationObject(long id, Map<String, Object> values) {
        this.id = id;
        this.values = values;
    }

    /**
     * A relation holding, for each class of the key, the bean in the same place (isObject) or
     * its id.
     */
    public static RelationObject getInstance(long id, ClassArrayKey classes, DAOBean[] beans, boolean isObject) {
        Map<String, Object> values = new HashMap<String, Object>();
        for (int i = 0; i < beans.length; i++) {
            values.put(classes.classes[i].getSimpleName(), isObject ? beans[i] : Long.valueOf(beans[i].getId()));
        }
        return new RelationObject(id, values);
    }

    public long getId() {
        return id;
    }

    public Object getValue(Class type) {
        return values.get(type.getSimpleName());
    }

    /**
     * A copy with the given values set; the map is keyed by entity classes or their simple names.
     */
    RelationObject with(Map changes) {
        Map<String, Object> copy = new HashMap<String, Object>(values);
        for (Object key : changes.keySet()) {
            copy.put(nameOf(key), changes.get(key));
        }
        return new RelationObject(id, copy);
    }

    static String nameOf(Object key) {
        return key instanceof Class ? ((Class) key).getSimpleName() : String.valueOf(key);
    }
}
