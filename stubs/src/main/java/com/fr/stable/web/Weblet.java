// Stand-in for the absent report-server runtime.
package com.fr.stable.web;

import com.fr.web.WebletException;

import javax.servlet.http.HttpServletRequest;
import java.util.Map;

/**
 * Something the server shows on the web: it makes the session of each request for it.
 */
public abstract class Weblet {
    public abstract SessionProvider createSessionIDInfor(HttpServletRequest request, String sessionID, Map parameterMap) throws WebletException;
}
