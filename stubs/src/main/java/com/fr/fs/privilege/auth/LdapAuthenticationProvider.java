// Stand-in for the absent report-server runtime.
package com.fr.fs.privilege.auth;

import com.fr.fs.FSConfig;
import com.fr.general.GeneralUtils;
import com.fr.privilege.Authentication;

import javax.naming.Context;
import javax.naming.directory.InitialDirContext;
import java.util.Hashtable;

/**
 * Binds to the LDAP server of the platform config as the user; a bind that works authenticates.
 * Without such a server, or with a setting missing, nobody is authenticated.
 */
public final class LdapAuthenticationProvider {
    private static final LdapAuthenticationProvider INSTANCE = new LdapAuthenticationProvider();

    private LdapAuthenticationProvider() {
    }

    public static LdapAuthenticationProvider getInstance() {
        return INSTANCE;
    }

    public void ldapAuthentication(Authentication authentication) {
        FSConfig config = FSConfig.getInstance();
        Hashtable<String, String> env = new Hashtable<String, String>();
        try {
            env.put(Context.INITIAL_CONTEXT_FACTORY, config.getContextFactory());
            env.put(Context.PROVIDER_URL, config.getLdapUrl());
            env.put(Context.SECURITY_AUTHENTICATION, config.getAuthentication());
            env.put(Context.REFERRAL, config.getReferral());
            env.put(Context.SECURITY_PRINCIPAL, GeneralUtils.objectToString(authentication.getPrincipal()));
            env.put(Context.SECURITY_CREDENTIALS, GeneralUtils.objectToString(authentication.getPassWord()));
            env.put("com.sun.jndi.ldap.connect.timeout", "3000");
            new InitialDirContext(env).close();
            authentication.setAuthenticated(true);
        } catch (Exception e) {
            authentication.setAuthenticated(false);
        }
    }
}
