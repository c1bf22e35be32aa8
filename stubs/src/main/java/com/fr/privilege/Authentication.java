// Stand-in for the absent report-server runtime.
package com.fr.privilege;

/**
 * A login attempt: who (the principal) with which password, and what the providers found.
 */
public class Authentication {
    private Object principal;

    private final String password;

    private boolean root;

    private boolean authenticated;

    private Object authorities;

    protected Authentication(Object principal, String password) {
        this.principal = principal;
        this.password = password;
    }

    public Object getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPassWord() {
        return password;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    /**
     * The names of the roles the user holds.
     */
    public Object getAuthorities() {
        return authorities;
    }

    public void setAuthorities(Object authorities) {
        this.authorities = authorities;
    }
}
