// Stand-in for the absent report-server runtime.
package com.fr.write.io.exporter;

public class WriteHTMLExporter {
}
