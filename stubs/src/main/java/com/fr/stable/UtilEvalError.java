// Stand-in for the absent report-server runtime.
package com.fr.stable;

public class UtilEvalError extends Exception {
    public UtilEvalError(String message) {
        super(message);
    }
}
