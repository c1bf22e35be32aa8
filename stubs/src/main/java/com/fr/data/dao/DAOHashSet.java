// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The rows of one relation that belong to one owner, worked on through a session. An element is
 * a related bean or a relation holding the related ids.
 */
public class DAOHashSet {
    private final DAOSession session;

    private final RelationFCMapper mapper;

    private final Class ownerClass;

    private final Long ownerId;

    public DAOHashSet(DAOSession session, RelationFCMapper mapper, Class ownerClass, Long ownerId) {
        this.session = session;
        this.mapper = mapper;
        this.ownerClass = ownerClass;
        this.ownerId = ownerId;
    }

    /**
     * Adds a row from the owner to the element; false when the owner has that row already.
     */
    public boolean add(Object element) throws Exception {
        Map<String, Object> values = valuesOf(element);
        if (find(values) != null) {
            return false;
        }
        values.put(ownerClass.getSimpleName(), ownerId);
        session.addRelation(mapper, values);
        return true;
    }

    /**
     * Removes the owner's row to the element; false when there is none.
     */
    public boolean remove(Object element) throws Exception {
        RelationObject row = find(valuesOf(element));
        return row != null && session.removeRelation(ownerClass, mapper, row.getId());
    }

    /**
     * The owner's rows as relations holding the related ids.
     */
    public Set toSet() {
        Map<Object, Object> owner = Collections.<Object, Object>singletonMap(ownerClass, ownerId);
        return new HashSet(session.getRelationByMap(ownerClass, mapper, owner));
    }

    private RelationObject find(Map<String, Object> values) {
        for (Object each : toSet()) {
            RelationObject row = (RelationObject) each;
            Map<String, Object> related = new HashMap<String, Object>(row.values);
            related.remove(ownerClass.getSimpleName());
            if (related.equals(values)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> valuesOf(Object element) {
        if (element instanceof RelationObject) {
            return new HashMap<String, Object>(((RelationObject) element).values);
        }
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(element.getClass().getSimpleName(), Long.valueOf(((DAOBean) element).getId()));
        return values;
    }
}
