// Stand-in for the absent report-server runtime.
package com.fr.fs.web.service;

import com.fr.web.core.ActionNoSessionCMD;

/**
 * The action that shows the platform's login page.
 */
public class FSLoadLoginAction implements ActionNoSessionCMD {
}
