// Stand-in for the absent report-server runtime.
package com.fr.web.core;

import com.fr.main.TemplateWorkBook;
import com.fr.privilege.authentication.FSRoleAuthentication;
import com.fr.stable.Actor;

import java.util.Map;

/**
 * The session of an open report: the template, how it runs and who sees it.
 */
public class ReportSessionIDInfor extends SessionIDInfor {
    private final TemplateWorkBook report;

    private final String name;

    private final String bookPath;

    private final Actor actor;

    private final FSRoleAuthentication authentication;

    private final String browser;

    public ReportSessionIDInfor(String sessionID, Map parameterMap, TemplateWorkBook report, String name, Actor actor, String browser) {
        this(sessionID, parameterMap, report, name, null, actor, null, browser);
    }

    public ReportSessionIDInfor(String sessionID, Map parameterMap, TemplateWorkBook report, String name, String bookPath,
                                Actor actor, FSRoleAuthentication authentication, String browser) {
        super(sessionID, parameterMap);
        this.report = report;
        this.name = name;
        this.bookPath = bookPath;
        this.actor = actor;
        this.authentication = authentication;
        this.browser = browser;
    }

    public TemplateWorkBook getReport() {
        return report;
    }

    public Actor getActor() {
        return actor;
    }

    public FSRoleAuthentication getAuthentication() {
        return authentication;
    }
}
