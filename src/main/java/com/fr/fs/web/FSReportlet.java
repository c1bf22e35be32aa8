/*
 * Serves a fixed-policy report for a template path with a preset parameter map.
 * createSessionIDInfor merges the preset parameters into the session's map and also publishes each
 * one as a request attribute. It then builds a workbook delegate from the cached
 * ReportCacheManager entry for bookPath and attaches a role authentication built from HTTP session
 * attributes. The role string joins each authority and each position's department plus job title
 * with "&&", or falls back to ROLE_UNDEFINED when none are found.
 */
package com.fr.fs.web;

import com.fr.general.FArray;
import com.fr.general.FRLogger;
import com.fr.general.privilege.PrivilegeConstants;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBookTemplateDelegate;
import com.fr.privilege.authentication.FSRoleAuthentication;
import com.fr.stable.Actor;
import com.fr.stable.web.SessionProvider;
import com.fr.web.Browser;
import com.fr.web.WebletException;
import com.fr.web.cache.ReportCacheManager;
import com.fr.web.cache.ReportEntry;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.reportlet.FixedPolicyReportlet;
import com.fr.web.request.AbstractReportletRequest;
import com.fr.web.request.ReportletRequest;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FSReportlet extends FixedPolicyReportlet {
    // 报表名
    private String name;
    // 报表路径
    private String bookPath;
    // 参数
    private Map parameterMap;

    /**
     * The parameter map is stored as given; createSessionIDInfor iterates it and passes it to
     * putAll, so a null map fails there.
     */
    public FSReportlet(String bookPath, String name, Map parameterMap, Actor actor) {
        super(actor);
        this.name = name;
        this.bookPath = bookPath;
        this.parameterMap = parameterMap;
    }

    /**
     * 设置模版路径
     * @param path 模版路径
     */
    public void setTplPath(String path) {
        this.bookPath = path;
    }

    /**
     * 设置参数
     * @param paraMap 参数
     */
    public void setParameterMap(Map paraMap) {
        this.parameterMap = paraMap;
    }

    @Override
    public SessionProvider createSessionIDInfor(HttpServletRequest req, String sessionID, Map parameterMap) throws WebletException {
        // Preset values replace same-named incoming ones, because putAll overwrites. Example:
        // incoming {a=1} with preset {a=2} leaves a=2.
        parameterMap.putAll(this.parameterMap);
        Iterator iterator = this.parameterMap.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            // Null keys are skipped for request attributes, since an attribute needs a name, but
            // putAll has already copied them into the session map.
            if (key != null) {
                req.setAttribute(key.toString(), this.parameterMap.get(key));
            }
        }
        TemplateWorkBook report = this.createReport(AbstractReportletRequest.getInstance(req));
        String browser = Browser.resolve(req).toString();
        // The role string is recomputed from the HTTP session on every new report session, so role
        // changes in the session take effect for later reports.
        String currentRole = getUserRoleString(req);
        FSRoleAuthentication auth = new FSRoleAuthentication(currentRole);
        return new ReportSessionIDInfor(sessionID, parameterMap, report, name, bookPath, getActor(), auth, browser);
    }

    private String getUserRoleString(HttpServletRequest request) {
        // getSession(false) never creates a session; a request without one gets ROLE_UNDEFINED.
        HttpSession session = request.getSession(false);
        if (session != null) {
            Object authority = session.getAttribute("fr_authority");
            Object userPosition = session.getAttribute("fr_userposition");
            if (authority != null || userPosition != null) {
                FArray roleArray = new FArray();

                //常量角色数组转化成FarrayList数组
                if (authority instanceof FArray) {
                    roleArray.add((FArray) authority);
                } else if (authority != null) {
                    // A non-FArray authority is cast to String, so any other type throws
                    // ClassCastException.
                    roleArray.add((String) authority);
                }
                if (userPosition instanceof FArray) {
                    FArray usp = (FArray) userPosition;
                    for (int i = 0; i < usp.length(); i++) {
                        // Each position must be a JSONObject; if a key is missing, the
                        // JSONException is logged and only that position is skipped. Example:
                        // departments "Sales" with jobTitle "Lead" adds the role "SalesLead".
                        JSONObject obj = (JSONObject) usp.elementAt(i);
                        try {
                            roleArray.add(obj.getString("departments") + obj.getString("jobTitle"));
                        } catch (JSONException e) {
                            FRLogger.getLogger().info(e.getMessage());
                        }
                    }
                } else if (userPosition != null) {
                    roleArray.add((String) userPosition);
                }
                int size = roleArray.length();
                if (size > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < size; i++) {
                        // Every role, including the last, is followed by "&&". Roles A and B give
                        // "A&&B&&".
                        buffer.append(roleArray.elementAt(i).toString()).append("&&");
                    }
                    return buffer.toString();
                }
            }
        }
        // Reached when there is no session, when both attributes are absent, or when the collected
        // array ends up empty.
        return PrivilegeConstants.ROLE_UNDEFINED;
    }

    /**
     * 创建报表
     * @param req req 请求
     * @return 报表
     * @throws com.fr.web.WebletException web异常
     */
    public com.fr.main.TemplateWorkBook createReport(ReportletRequest req)
            throws WebletException {
        // The workbook wraps the cached entry for bookPath rather than reading the template
        // itself, and the request argument is not used.
        ReportEntry entry = ReportCacheManager.getInstance().getReportEntry(this.bookPath);
        return new WorkBookTemplateDelegate(entry, false);
    }
}
