// Stand-in for the absent report-server runtime.
package com.fr.privilege.authentication;

public class UsernamePasswordAuthentication extends CommonAuthentication {
    public UsernamePasswordAuthentication(String userName, String password) {
        super(userName, password);
    }
}
