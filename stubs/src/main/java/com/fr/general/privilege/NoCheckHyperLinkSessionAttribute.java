// Stand-in for the absent report-server runtime.
package com.fr.general.privilege;

import com.fr.general.ComparatorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The hyperlinks a user was given that open a report without a privilege check, each with the
 * time it was given; the session keeps it as fr_nocheck_hyperlinkinfo.
 */
public class NoCheckHyperLinkSessionAttribute {
    private final String username;

    private final Map<String, Long> links = new HashMap<String, Long>();

    public NoCheckHyperLinkSessionAttribute(String username) {
        this.username = username;
    }

    /**
     * Gives the user a link to the report for the op (null for viewing).
     */
    public synchronized void addHyperlink(String reportlet, String op, long time) {
        links.put(reportlet + "|" + op, time);
    }

    public synchronized boolean isOneOfTheHyperlinks(String reportlet) {
        for (String link : links.keySet()) {
            if (link.startsWith(reportlet + "|")) {
                return true;
            }
        }
        return false;
    }

    /**
     * When the user was given the link to the report for the op; 0 when not to this user.
     */
    public synchronized long checkAlive(String username, String op, String reportlet) {
        Long time = links.get(reportlet + "|" + op);
        return time == null || !ComparatorUtils.equals(this.username, username) ? 0 : time;
    }
}
