// Stand-in for the absent report-server runtime.
package com.fr.web.core.reportcase;

public class WebWriteByPageReportCase {
}
