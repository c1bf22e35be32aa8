/*
 * Builds report sessions for one template path, choosing between a paged workbook
 * (FSOutputWorkBook) and an analysis workbook (FSAnalyWorkBook) by the isPage flag.
 * generatorParameters4CRPFile reads an info.xml kept beside the template, collects its parameters
 * and sets isPage from their "showtype" value. Calling it before createSessionIDInfor therefore
 * decides which workbook and which actor the session gets. createSessionIDInfor builds the
 * workbook, resolves the browser and picks an actor from isPage plus the request's
 * "__bypagesize__" parameter.
 */
package com.fr.fs.web;

import com.fr.base.BaseXMLUtils;
import com.fr.base.FRContext;
import com.fr.fs.schedule.ViewScheduleSavedInfo;
import com.fr.main.TemplateWorkBook;
import com.fr.stable.Actor;
import com.fr.stable.ActorFactory;
import com.fr.stable.web.SessionProvider;
import com.fr.web.Browser;
import com.fr.web.WebletException;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.Reportlet;
import com.fr.web.request.AbstractReportletRequest;
import com.fr.web.request.ReportletRequest;
import com.fr.web.utils.WebUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FSOutputReportlet extends Reportlet {

    private String path;
    private String name;
    /**
     * Holds the last parsed showtype. 1 makes the report paged and 2 makes it unpaged; any other
     * value leaves isPage as it was.
     */
    private int type;
    /**
     * Defaults to false, so without setPage or generatorParameters4CRPFile the analysis workbook
     * and the "view" actor are used.
     */
    private boolean isPage;

    public boolean isPage() {
        return isPage;
    }

    public void setPage(boolean isPage) {
        this.isPage = isPage;
    }

    /**
     * 构造函数
     * @param tpl 模板路径
     * @param name 模板名称
     */
    public FSOutputReportlet(String tpl, String name) {
        this.path = tpl;
        this.name = name;
    }

    public void setTplPath(String tplPath) {
        this.path = tplPath;
    }

    /**
     * 设置参数map
     * @param map 参数map
     */
    public void setParameterMap(Map map) {
        // do nothing
    }

    /**
     * 会话层id
     * @param request 请求
     * @param sessionID 会话id
     * @param sessionParameterMap 会话参数map
     * @return 会话层id
     * @throws com.fr.web.WebletException web异常
     */
    public SessionProvider createSessionIDInfor(HttpServletRequest request, String sessionID, Map sessionParameterMap) throws WebletException {
        // createReport does not read the wrapped request, so only path and isPage decide the
        // workbook type.
        TemplateWorkBook report = this.createReport(AbstractReportletRequest.getInstance(request));
        String browser = Browser.resolve(request).toString();
        return new ReportSessionIDInfor(sessionID, sessionParameterMap, report, name, getActor(request), browser);
    }

    public TemplateWorkBook createReport(ReportletRequest req) throws WebletException {

        if (isPage) {
            return new FSOutputWorkBook(path);
        } else {
            return new FSAnalyWorkBook(path);
        }
    }

    public List generatorViewScheduleSavedInfoFromCPRFile() {
        File file = new File(path);
        File infoFile;
        List list = new ArrayList();
        // Looks for info.xml in the template's directory; if path has no parent directory,
        // getParentFile is null and the name resolves against the working directory.
        infoFile = new File(file.getParentFile(), "info.xml");

        // A missing info file yields an empty list, which leaves the parameter map empty and
        // isPage unchanged.
        if (!infoFile.exists()) {
            return list;
        }

        try (FileInputStream in = new FileInputStream(infoFile)) {
            // The list gets at most one entry; a read or parse failure is only logged and the list
            // stays empty.
            list.add(BaseXMLUtils.readXMLFile(in, new ViewScheduleSavedInfo()));
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }

        return list;
    }

    public Map generatorParameters4CRPFile() {
        List viewScheduleSavedInfos = generatorViewScheduleSavedInfoFromCPRFile();
        Map parameterMap = new HashMap();
        // With no saved info the loop never runs, type keeps its previous value (initially 0), and
        // neither branch below changes isPage.
        int sizeInfo = viewScheduleSavedInfos.size();
        for (int i = 0; i < sizeInfo; i++) {
            ViewScheduleSavedInfo viewScheduleSavedInfo =
                    (ViewScheduleSavedInfo) viewScheduleSavedInfos.get(i);
            String[] paramNames = viewScheduleSavedInfo.getParameterNames();
            for (int j = 0; j < paramNames.length; j++) {
                Object[] parameterValues =
                        viewScheduleSavedInfo.getParameterValues(paramNames[j]);
                // Only the first value of each parameter is kept; an empty value array would make
                // this index throw, and nothing here catches it.
                parameterMap.put(paramNames[j], parameterValues[0]);
            }
            try {
                // A missing "showtype" makes get return null and toString throw, and a non-numeric
                // value fails parsing; both fall back to 1 (paged). Example: "2" gives type 2, so
                // isPage becomes false.
                this.type = Integer.parseInt(parameterMap.get("showtype").toString());
            } catch (Exception e) {
                this.type = 1;
            }
        }
        // 1 为分页展示，2 为不分页展示
        if (this.type == 1) {
            isPage = true;
        } else if (this.type == 2) {
            isPage = false;
        }
        return parameterMap;
    }

    private Actor getActor(HttpServletRequest req) {
        String bypagesize;

        if (!isPage) {
            return ActorFactory.getActor("view");
        }
        // Only consulted in paged mode. "false" in any letter case selects "nopage", and any other
        // value, including absent, selects "page".
        bypagesize = WebUtils.getHTTPRequestParameter(req, "__bypagesize__");
        if ("false".equalsIgnoreCase(bypagesize)) {
            return ActorFactory.getActor("nopage");
        } else {
            return ActorFactory.getActor("page");
        }
    }
}
