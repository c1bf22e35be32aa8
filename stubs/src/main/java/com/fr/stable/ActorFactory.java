// Stand-in for the absent report-server runtime.
package com.fr.stable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ways of running a report, by name.
 */
public final class ActorFactory {
    private static final Map<String, Actor> ACTORS = new LinkedHashMap<String, Actor>();

    private ActorFactory() {
    }

    public static synchronized void registerActor(String name, Actor actor) {
        ACTORS.put(name, actor);
    }

    public static synchronized Actor getActor(String name) {
        return ACTORS.get(name);
    }

    public static synchronized String[] getActorNames() {
        return ACTORS.keySet().toArray(new String[ACTORS.size()]);
    }
}
