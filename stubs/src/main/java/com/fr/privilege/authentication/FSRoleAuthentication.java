// Stand-in for the absent report-server runtime.
package com.fr.privilege.authentication;

/**
 * Who a report session is shown to: the roles of the user, joined by "&&".
 */
public class FSRoleAuthentication {
    private final String roles;

    public FSRoleAuthentication(String roles) {
        this.roles = roles;
    }

    public String getRoles() {
        return roles;
    }
}
