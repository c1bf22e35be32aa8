// Stand-in for the absent report-server runtime.
package com.fr.privilege;

import com.fr.general.FArray;
import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;

public final class PrivilegeManager {
    private PrivilegeManager() {
    }

    /**
     * The roles the calculator knows as fr_authority: an array, or a text of roles joined by
     * "&&"; none when it does not know the name.
     */
    public static String[] getRoleFromCalculator(Calculator calculator) {
        Object authority;
        try {
            authority = calculator.eval("fr_authority");
        } catch (UtilEvalError e) {
            return new String[0];
        }
        if (authority instanceof FArray) {
            FArray array = (FArray) authority;
            String[] roles = new String[array.length()];
            for (int i = 0; i < roles.length; i++) {
                roles[i] = String.valueOf(array.elementAt(i));
            }
            return roles;
        }
        return String.valueOf(authority).split("&&");
    }
}
