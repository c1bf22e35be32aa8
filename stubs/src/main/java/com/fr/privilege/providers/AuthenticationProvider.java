// Stand-in for the absent report-server runtime.
package com.fr.privilege.providers;

import com.fr.privilege.Authentication;

/**
 * Checks a login attempt and marks it authenticated when it passes.
 */
public interface AuthenticationProvider {
    boolean authenticate(Authentication authentication) throws Exception;
}
