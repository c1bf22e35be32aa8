// Stand-in for the absent report-server runtime.
package com.fr.io.exporter;

public class PDFExporter2 {
}
