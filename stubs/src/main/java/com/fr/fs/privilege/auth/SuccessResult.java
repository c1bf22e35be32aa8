// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.auth;

import com.fr.fs.privilege.entity.DaoFSAuthentication;

public class SuccessResult implements AuthenticateResult {
    private final DaoFSAuthentication authentication;

    public SuccessResult(DaoFSAuthentication authentication) {
        this.authentication = authentication;
    }

    public boolean success() {
        return true;
    }

    public String getMessage() {
        return "";
    }

    public FSAuthentication getFSAuthentication() {
        return authentication;
    }
}
