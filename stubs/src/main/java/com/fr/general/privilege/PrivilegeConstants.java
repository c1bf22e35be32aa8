// Stand-in for the absent report-server runtime.
package com.fr.general.privilege;

public final class PrivilegeConstants {
    /** The role of a user nobody gave one. */
    public static final String ROLE_UNDEFINED = "fr_role_undefined";

    private PrivilegeConstants() {
    }
}
