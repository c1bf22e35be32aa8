// Stand-in for the absent report-server runtime.
package com.fr.web.core.process;

public class ProcessBridge {
}
