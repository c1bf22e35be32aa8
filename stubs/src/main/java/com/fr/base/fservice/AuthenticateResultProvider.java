// Stand-in for the absent report-server runtime.
package com.fr.base.fservice;

/**
 * The result of a login.
 */
public interface AuthenticateResultProvider {
}
