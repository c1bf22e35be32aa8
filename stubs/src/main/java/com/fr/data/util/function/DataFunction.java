// Stand-in for the absent report-server runtime.
package com.fr.data.util.function;

public interface DataFunction extends Cloneable {
    void reset();
}
