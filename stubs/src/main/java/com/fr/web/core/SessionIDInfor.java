// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import com.fr.script.Calculator;
import com.fr.script.CalculatorNameSpace;
import com.fr.stable.web.SessionProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * What the server keeps for one open report or form: its session id and parameters.
 */
public abstract class SessionIDInfor extends SessionProvider {
    private final String sessionID;

    private final Map parameterMap;

    protected SessionIDInfor() {
        this(UUID.randomUUID().toString(), new HashMap());
    }

    protected SessionIDInfor(String sessionID, Map parameterMap) {
        this.sessionID = sessionID;
        this.parameterMap = parameterMap == null ? new HashMap() : parameterMap;
    }

    public String getSessionID() {
        return sessionID;
    }

    public Map getParameterMap() {
        return parameterMap;
    }

    /**
     * The parameters of the session with that id, as names a calculator can see; none when there
     * is no such session.
     */
    public static CalculatorNameSpace asNameSpace(String sessionID) {
        SessionIDInfor session = SessionDealWith.getSessionIDInfor(sessionID);
        return new CalculatorNameSpace(Calculator.createCalculator(session == null ? null : session.getParameterMap()));
    }
}
