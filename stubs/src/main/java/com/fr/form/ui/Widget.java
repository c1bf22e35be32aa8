// Stand-in for the absent report-server runtime.
package com.fr.form.ui;

/**
 * A control placed in a cell or on a form.
 */
public abstract class Widget implements Cloneable {
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
