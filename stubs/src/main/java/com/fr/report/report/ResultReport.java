// Stand-in for the absent report-server runtime.
package com.fr.report.report;

public interface ResultReport extends Report {
}
