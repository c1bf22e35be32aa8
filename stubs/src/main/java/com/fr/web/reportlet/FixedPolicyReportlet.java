// Stand-in for the absent report-server runtime.
package com.fr.web.reportlet;

import com.fr.stable.Actor;
import com.fr.web.core.Reportlet;

/**
 * A reportlet that always runs its report with one actor.
 */
public abstract class FixedPolicyReportlet extends Reportlet {
    private final Actor actor;

    public FixedPolicyReportlet(Actor actor) {
        this.actor = actor;
    }

    public Actor getActor() {
        return actor;
    }
}
