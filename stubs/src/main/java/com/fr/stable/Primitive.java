// Stand-in for the absent report-server runtime.
package com.fr.stable;

public final class Primitive {
    /** Stands for a value that is absent, as opposed to a Java null. */
    public static final Primitive NULL = new Primitive();

    private Primitive() {
    }

    public String toString() {
        return "";
    }
}
