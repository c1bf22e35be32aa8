// Stand-in for the absent report-server runtime.
package com.fr.report.write;

public class ValueVerifier {
}
