// Stand-in for the absent report-server runtime.
package com.fr.web.core.reserve;

/**
 * A service the server answers without a report session.
 */
public class NoSessionIDService {
}
