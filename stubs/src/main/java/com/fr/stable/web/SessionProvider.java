// Stand-in for the absent report-server runtime.
package com.fr.stable.web;

/**
 * What a weblet gives for a new session.
 */
public abstract class SessionProvider {
}
