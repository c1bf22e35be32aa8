// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import com.fr.general.FRLogger;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.Weblet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open sessions, by id.
 */
public final class SessionDealWith {
    private static final Map<String, SessionIDInfor> SESSIONS = new ConcurrentHashMap<String, SessionIDInfor>();

    private SessionDealWith() {
    }

    /**
     * Has the weblet make a session for the request, with the request parameters, and keeps it;
     * null when the weblet makes none.
     */
    public static String generateSessionID(HttpServletRequest request, HttpServletResponse response, Weblet weblet) {
        String sessionID = UUID.randomUUID().toString();
        Map<String, Object> parameters = new HashMap<String, Object>();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            parameters.put(entry.getKey(), entry.getValue()[0]);
        }
        try {
            SessionProvider session = weblet.createSessionIDInfor(request, sessionID, parameters);
            if (!(session instanceof SessionIDInfor)) {
                return null;
            }
            SESSIONS.put(((SessionIDInfor) session).getSessionID(), (SessionIDInfor) session);
            return ((SessionIDInfor) session).getSessionID();
        } catch (Exception e) {
            FRLogger.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    public static boolean hasSessionID(String sessionID) {
        return sessionID != null && SESSIONS.containsKey(sessionID);
    }

    public static SessionIDInfor getSessionIDInfor(String sessionID) {
        return sessionID == null ? null : SESSIONS.get(sessionID);
    }
}
