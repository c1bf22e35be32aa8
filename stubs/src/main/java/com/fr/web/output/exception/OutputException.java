// Stand-in for the absent report-server runtime.
package com.fr.web.output.exception;

public class OutputException extends Exception {
    public OutputException(String message) {
        super(message);
    }
}
