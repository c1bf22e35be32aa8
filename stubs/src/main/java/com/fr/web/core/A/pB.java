// Stand-in for the absent report-server runtime.
package com.fr.web.core.A;

import com.fr.stable.fun.Service;

public class pB implements Service {
}
