// Stand-in for the absent report-server runtime.
package com.fr.web.core;

/**
 * An action the server answers without a report session.
 */
public interface ActionNoSessionCMD {
}
