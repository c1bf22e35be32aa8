// Stand-in for the absent report-server runtime.
package com.fr.stable;

/**
 * A way of running a report; the concrete actors are registered by name.
 */
public abstract class Actor {
}
