// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import java.util.UUID;

/**
 * What the server keeps for one open report or form, under a session id of its own.
 */
public abstract class SessionIDInfor {
    private final String sessionID = UUID.randomUUID().toString();

    public String getSessionID() {
        return sessionID;
    }
}
