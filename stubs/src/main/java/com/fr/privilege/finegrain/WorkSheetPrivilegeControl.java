// Stand-in for the absent report-server runtime.
package com.fr.privilege.finegrain;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which roles may see a sheet; a sheet with no roles named is seen by everybody.
 */
public class WorkSheetPrivilegeControl {
    private final Set<String> visibleRoles;

    public WorkSheetPrivilegeControl(String... visibleRoles) {
        this.visibleRoles = new HashSet<String>(Arrays.asList(visibleRoles));
    }

    /**
     * True when the sheet names roles and none of the given ones is among them.
     */
    public boolean checkInvisible(String[] roles) {
        if (visibleRoles.isEmpty()) {
            return false;
        }
        for (String role : roles) {
            if (visibleRoles.contains(role)) {
                return false;
            }
        }
        return true;
    }
}
