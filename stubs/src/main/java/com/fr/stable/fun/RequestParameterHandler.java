// Stand-in for the absent report-server runtime.
package com.fr.stable.fun;

public interface RequestParameterHandler {
}
