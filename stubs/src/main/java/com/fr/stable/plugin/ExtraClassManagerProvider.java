// Stand-in for the absent report-server runtime.
package com.fr.stable.plugin;

public interface ExtraClassManagerProvider {
}
