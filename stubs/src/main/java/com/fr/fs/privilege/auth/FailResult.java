// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.auth;

public class FailResult implements AuthenticateResult {
    private final String message;

    public FailResult(String message) {
        this.message = message;
    }

    public boolean success() {
        return false;
    }

    public String getMessage() {
        return message;
    }

    public FSAuthentication getFSAuthentication() {
        return null;
    }
}
