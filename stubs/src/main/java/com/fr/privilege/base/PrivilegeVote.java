// Stand-in for the absent report-server runtime.
package com.fr.privilege.base;

/**
 * The answer of a privilege check.
 */
public class PrivilegeVote {
    private final String name;

    private final boolean permitted;

    public PrivilegeVote(String name, boolean permitted) {
        this.name = name;
        this.permitted = permitted;
    }

    public boolean isPermitted() {
        return permitted;
    }

    public String toString() {
        return name;
    }
}
