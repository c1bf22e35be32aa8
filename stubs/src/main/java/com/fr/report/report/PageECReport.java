// Stand-in for the absent report-server runtime.
package com.fr.report.report;

/**
 * A result sheet cut into pages.
 */
public interface PageECReport extends ResultECReport {
}
