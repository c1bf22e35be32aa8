// Stand-in for the absent report-server runtime.
package com.fr.report.fun;

public interface ExcelImportProcessor {
}
