// Stand-in for the absent report-server runtime.
package com.fr.web;

import javax.servlet.http.HttpServletRequest;
import java.util.Locale;

/**
 * The browser a request came from, told by its User-Agent: "IE", "Firefox", "Chrome", "Safari"
 * or "Other", and whether it runs on a phone or tablet. Only old Internet Explorer renders in
 * quirks mode.
 */
public final class Browser {
    private final String name;

    private final boolean mobile;

    private Browser(String name, boolean mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    public static Browser resolve(HttpServletRequest request) {
        String agent = request == null ? null : request.getHeader("User-Agent");
        String lower = agent == null ? "" : agent.toLowerCase(Locale.ENGLISH);
        boolean mobile = lower.contains("mobile") || lower.contains("android") || lower.contains("iphone") || lower.contains("ipad");
        String name = lower.contains("msie") || lower.contains("trident") ? "IE" : lower.contains("firefox") ? "Firefox"
                : lower.contains("chrome") ? "Chrome" : lower.contains("safari") ? "Safari" : "Other";
        return new Browser(name, mobile);
    }

    /**
     * Whether the request came from a phone or tablet.
     */
    public boolean isMobile() {
        return mobile;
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
