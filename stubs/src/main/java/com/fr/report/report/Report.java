// Stand-in for the absent report-server runtime.
package com.fr.report.report;

/**
 * A sheet of a report; sheets can be copied.
 */
public interface Report extends Cloneable {
}
