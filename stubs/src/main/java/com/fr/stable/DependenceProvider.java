// Stand-in for the absent report-server runtime.
package com.fr.stable;

import com.fr.stable.script.CalculatorProvider;

/**
 * Something that reads parameters when it is worked out.
 */
public interface DependenceProvider {
    /**
     * The names of the parameters it reads.
     */
    String[] dependence(CalculatorProvider calculator);
}
