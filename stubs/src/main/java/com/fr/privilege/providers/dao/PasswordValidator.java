// Stand-in for the absent report-server runtime.
package com.fr.privilege.providers.dao;

/**
 * Checks a password by plain comparison with the stored one; the user name plays no part.
 */
public class PasswordValidator {
    public boolean shouldIgnoreUsername() {
        return true;
    }

    public boolean validatePassword(String stored, String given, String userName) {
        return stored != null && stored.equals(given);
    }
}
