// Stand-in for the absent report-server runtime.
package com.fr.report.fun;

import com.fr.stable.Actor;

public interface ActorProvider {
    Actor[] createActor();
}
