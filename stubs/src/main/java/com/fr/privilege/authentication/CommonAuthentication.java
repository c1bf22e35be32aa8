// Stand-in for the absent report-server runtime.
package com.fr.privilege.authentication;

import com.fr.general.GeneralUtils;
import com.fr.privilege.Authentication;

public class CommonAuthentication extends Authentication {
    protected CommonAuthentication(String userName, String password) {
        super(userName, password);
    }

    public String getUserName() {
        return GeneralUtils.objectToString(getPrincipal());
    }
}
