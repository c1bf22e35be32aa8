// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import com.fr.stable.web.Weblet;

/**
 * A weblet that shows a report.
 */
public abstract class Reportlet extends Weblet {
}
