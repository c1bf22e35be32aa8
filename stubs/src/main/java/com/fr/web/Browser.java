// Stand-in for the absent report-server runtime.
package com.fr.web;

import javax.servlet.http.HttpServletRequest;
import java.util.Locale;

/**
 * The browser a request came from, told by its User-Agent: "IE", "Firefox", "Chrome", "Safari"
 * or "Other". Only old Internet Explorer renders in quirks mode.
 */
public final class Browser {
    private final String name;

    private Browser(String name) {
        this.name = name;
    }

    public static Browser resolve(HttpServletRequest request) {
        String agent = request == null ? null : request.getHeader("User-Agent");
        String lower = agent == null ? "" : agent.toLowerCase(Locale.ENGLISH);
        if (lower.contains("msie") || lower.contains("trident")) {
            return new Browser("IE");
        }
        if (lower.contains("firefox")) {
            return new Browser("Firefox");
        }
        if (lower.contains("chrome")) {
            return new Browser("Chrome");
        }
        return new Browser(lower.contains("safari") ? "Safari" : "Other");
    }

    public boolean isQuirksModel() {
        return "IE".equals(name);
    }

    /**
     * Zoomed pages need relatively placed content only where quirks mode lays it out.
     */
    public boolean shouldRelativePosition4ZoomCSS() {
        return isQuirksModel();
    }

    /**
     * A browser in quirks mode is given no DOCTYPE.
     */
    public boolean shouldCheckHTMLType() {
        return isQuirksModel();
    }

    public String toString() {
        return name;
    }
}
