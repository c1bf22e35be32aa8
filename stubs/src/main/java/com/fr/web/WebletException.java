// Stand-in for the absent report-server runtime.
package com.fr.web;

public class WebletException extends Exception {
    public WebletException(String message) {
        super(message);
    }
}
