// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

import com.fr.general.ComparatorUtils;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A session on the platform database. The database is kept in memory: a table of rows per entity
 * class and one per relation, each keyed by id. Rows go in and come out as copies. Fields are
 * bean properties, named without regard to case. Inside a transaction every change is logged, so
 * rollback puts back what the transaction changed.
 */
public class DAOSession {
    private static final Map<Object, TreeMap<Long, Object>> TABLES = new HashMap<Object, TreeMap<Long, Object>>();

    private static final Map<Object, Long> LAST_IDS = new HashMap<Object, Long>();

    /** The rows the open transaction replaced: table, id, row before; null outside a transaction. */
    private List<Object[]> undo;

    private boolean foreignKeyChecks = true;

    /**
     * Stores the bean under the next id of its table (1 for the first) and sets that id on it.
     */
    public void save(Object bean) throws Exception {
        DAOBean row = (DAOBean) bean;
        row.setId(nextId(row.getClass(), -1));
        put(row.getClass(), row.getId(), copy(row));
    }

    /**
     * A bean without an id is saved; one with an id is stored under it, new or not.
     */
    public boolean saveOrUpdate(Object bean) throws Exception {
        DAOBean row = (DAOBean) bean;
        if (row.getId() < 0) {
            save(row);
        } else {
            nextId(row.getClass(), row.getId());
            put(row.getClass(), row.getId(), copy(row));
        }
        return true;
    }

    /**
     * Replaces the stored row of the bean's id; false when there is none.
     */
    public boolean update(Object bean) throws Exception {
        DAOBean row = (DAOBean) bean;
        if (!rows(row.getClass()).containsKey(row.getId())) {
            return false;
        }
        put(row.getClass(), row.getId(), copy(row));
        return true;
    }

    /**
     * Sets the named properties of a stored row; false when there is no row of that id.
     */
    public boolean update(Class type, long id, Map values) throws Exception {
        Object row = load(type, id);
        if (row == null) {
            return false;
        }
        for (Object name : values.keySet()) {
            setProperty(row, (String) name, values.get(name));
        }
        put(type, id, row);
        return true;
    }

    public Object load(Class type, long id) {
        return copy(rows(type).get(id));
    }

    /**
     * All rows of the table, by id.
     */
    public List list(Class type) {
        List result = new ArrayList();
        for (Object row : rows(type).values()) {
            result.add(copy(row));
        }
        return result;
    }

    public List list(Class type, SortInfo info) {
        List result = list(type);
        Collections.sort(result, info);
        return result;
    }

    public List listByFieldValue(Class type, String field, Object value) {
        return listByFieldValues(type, Collections.singletonMap(field, value));
    }

    /**
     * The rows whose properties equal every given value.
     */
    public List listByFieldValues(Class type, Map values) {
        List result = new ArrayList();
        for (Object row : list(type)) {
            if (matches(row, values, false)) {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * Deletes a row; false when there is none. While foreign key checks are on, a row that a
     * relation still refers to is refused.
     */
    public boolean deleteByPrimaryKey(Class type, long id) throws Exception {
        if (!rows(type).containsKey(id)) {
            return false;
        }
        if (foreignKeyChecks) {
            Map<Object, Object> key = Collections.<Object, Object>singletonMap(type, id);
            for (Object table : tableKeys()) {
                if (table instanceof RelationFCMapper && !getRelationByMap(type, (RelationFCMapper) table, key).isEmpty()) {
                    throw new SQLException(type.getSimpleName() + " " + id + " is still referred to");
                }
            }
        }
        put(type, id, null);
        return true;
    }

    public void deleteByFields(Class type, Map fields) throws Exception {
        for (Object row : listByFieldValues(type, fields)) {
            put(type, ((DAOBean) row).getId(), null);
        }
    }

    /**
     * Deletes every row of the table.
     */
    public void delete(Class type) throws Exception {
        for (Long id : new ArrayList<Long>(rows(type).keySet())) {
            put(type, id, null);
        }
    }

    public void setForeignKeyChecks(int on) {
        foreignKeyChecks = on != 0;
    }

    public void beginTransaction() {
        undo = new ArrayList<Object[]>();
    }

    public void commit() {
        undo = null;
    }

    /**
     * Puts back, last first, every row the open transaction changed.
     */
    public void rollback() {
        List<Object[]> changes = undo;
        undo = null;
        for (int i = changes == null ? -1 : changes.size() - 1; i >= 0; i--) {
            put(changes.get(i)[0], (Long) changes.get(i)[1], changes.get(i)[2]);
        }
    }

    public void closeTransaction() {
        undo = null;
    }

    public RelationObject getRelation(Class owner, RelationFCMapper mapper, long id) {
        return (RelationObject) rows(mapper).get(id);
    }

    /**
     * The rows of the relation whose values equal every given one; the map is keyed by entity
     * classes or their simple names.
     */
    public List getRelationByMap(Class owner, RelationFCMapper mapper, Map values) {
        List result = new ArrayList();
        for (Object row : rows(mapper).values()) {
            if (matches(row, values, true)) {
                result.add(row);
            }
        }
        return result;
    }

    public boolean removeRelation(Class owner, RelationFCMapper mapper, long id) {
        if (!rows(mapper).containsKey(id)) {
            return false;
        }
        put(mapper, id, null);
        return true;
    }

    /**
     * Sets the given values in a relation row; false when there is no row of that id.
     */
    public boolean updateRelation(Class owner, RelationFCMapper mapper, long id, Map values) {
        RelationObject row = getRelation(owner, mapper, id);
        if (row == null) {
            return false;
        }
        put(mapper, id, row.with(values));
        return true;
    }

    void addRelation(RelationFCMapper mapper, Map<String, Object> values) {
        long id = nextId(mapper, -1);
        put(mapper, id, new RelationObject(id, values));
    }

    /**
     * A snapshot of the table's rows.
     */
    private static TreeMap<Long, Object> rows(Object table) {
        synchronized (TABLES) {
            return new TreeMap<Long, Object>(table(table));
        }
    }

    private static TreeMap<Long, Object> table(Object table) {
        TreeMap<Long, Object> rows = TABLES.get(table);
        if (rows == null) {
            rows = new TreeMap<Long, Object>();
            TABLES.put(table, rows);
        }
        return rows;
    }

    private static List<Object> tableKeys() {
        synchronized (TABLES) {
            return new ArrayList<Object>(TABLES.keySet());
        }
    }

    /**
     * The next id of the table (1 for the first); a given id is kept, and later ones go above it.
     */
    private static long nextId(Object table, long given) {
        synchronized (TABLES) {
            Long last = LAST_IDS.get(table);
            long id = given >= 0 ? given : (last == null ? 0 : last) + 1;
            LAST_IDS.put(table, Math.max(id, last == null ? 0 : last));
            return id;
        }
    }

    /**
     * Stores (or, for null, removes) a row and logs the row it replaces.
     */
    private void put(Object table, long id, Object row) {
        synchronized (TABLES) {
            Object before = row == null ? table(table).remove(id) : table(table).put(id, row);
            if (undo != null) {
                undo.add(new Object[]{table, id, before});
            }
        }
    }

    private static Object copy(Object row) {
        try {
            return row instanceof DAOBean ? ((DAOBean) row).clone() : row;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean matches(Object row, Map values, boolean relation) {
        for (Object name : values.keySet()) {
            Object value = relation ? ((RelationObject) row).values.get(RelationObject.nameOf(name)) : property(row, (String) name);
            Object wanted = values.get(name);
            boolean same = value instanceof Number && wanted instanceof Number
                    ? ((Number) value).longValue() == ((Number) wanted).longValue()
                    : ComparatorUtils.equals(value, wanted);
            if (!same) {
                return false;
            }
        }
        return true;
    }

    static Object property(Object bean, String name) {
        for (Method method : bean.getClass().getMethods()) {
            String methodName = method.getName();
            if (method.getParameterTypes().length == 0
                    && (methodName.equalsIgnoreCase("get" + name) || methodName.equalsIgnoreCase("is" + name))) {
                try {
                    return method.invoke(bean);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no property " + name + " in " + bean.getClass().getName());
    }

    private static void setProperty(Object bean, String name, Object value) throws Exception {
        for (Method method : bean.getClass().getMethods()) {
            if (method.getParameterTypes().length == 1 && method.getName().equalsIgnoreCase("set" + name)) {
                method.invoke(bean, value);
                return;
            }
        }
        throw new IllegalArgumentException("no property " + name + " in " + bean.getClass().getName());
    }
}
