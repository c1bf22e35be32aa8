// Stand-in for the absent report-server runtime.
package com.fr.write;

public class WriteException extends Exception {
    public WriteException(String message) {
        super(message);
    }
}
