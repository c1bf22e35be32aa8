// Stand-in for the absent report-server runtime.
package com.fr.data.dao;

/**
 * The entity classes a relation row holds values for, in order.
 */
public final class ClassArrayKey {
    final Class[] classes;

    private ClassArrayKey(Class[] classes) {
        this.classes = classes;
    }

    public static ClassArrayKey getInstance(Class[] classes) {
        return new ClassArrayKey(classes);
    }
}
