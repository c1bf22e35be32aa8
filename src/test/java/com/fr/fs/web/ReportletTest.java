/*
 * Checks how the platform's two reportlet kinds build a report session from a request. Setup
 * writes one template into a reportlets folder of a temporary environment and starts the engine
 * module. The template reportlet test expects its parameters to be copied into both the session
 * and the request. It also expects the roles to be joined from the session's authority and
 * position attributes and the given actor to be kept. The output reportlet tests write an info.xml
 * next to a result file and expect its showtype parameter to pick the workbook class and the
 * actor.
 */
package com.fr.fs.web;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.base.ModuleContext;
import com.fr.general.FArray;
import com.fr.general.privilege.PrivilegeConstants;
import com.fr.json.JSONObject;
import com.fr.main.impl.WorkBook;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.NOPBPPageActor;
import com.fr.stable.PageActor;
import com.fr.stable.ViewActor;
import com.fr.web.core.ReportSessionIDInfor;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The platform's reportlets: a template of the environment and a saved output.
 */
public class ReportletTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void environment() throws Exception {
        File reportlets = folder.newFolder("reportlets");
        // A one-sheet book named orders whose only cell, at column 0 row 0, holds total; the first
        // test reads both of these back.
        Files.write(new File(reportlets, "demo.cpt").toPath(), ("<WorkBook><Report name=\"orders\"><CellElementList>"
                + "<C c=\"0\" r=\"0\" s=\"total\"/></CellElementList></Report></WorkBook>").getBytes(StandardCharsets.UTF_8));
        FRContext.setCurrentEnv(new Env(folder.getRoot().getPath()));
        ModuleContext.startModule("com.fr.report.module.EngineModule");
    }

    @Test
    public void aReportletSessionCarriesItsParametersRolesAndTemplate() throws Exception {
        PageActor actor = new PageActor();
        FSReportlet reportlet = new FSReportlet("demo.cpt", "Demo", Collections.singletonMap("year", "2024"), actor);
        MockHttpServletRequest request = new MockHttpServletRequest();
        FArray authority = new FArray();
        authority.add("sales");
        authority.add("audit");
        FArray positions = new FArray();
        // A position adds its department and job title joined with no separator, which gives
        // EastClerk in the roles string.
        positions.add(new JSONObject().put("departments", "East").put("jobTitle", "Clerk"));
        request.getSession().setAttribute("fr_authority", authority);
        request.getSession().setAttribute("fr_userposition", positions);

        ReportSessionIDInfor session = (ReportSessionIDInfor) reportlet.createSessionIDInfor(request, "s1", new HashMap());
        assertEquals("2024", session.getParameterMap().get("year"));
        assertEquals("2024", request.getAttribute("year"));
        // Each authority and each position is followed by &&: sales, then audit, then East plus
        // Clerk.
        assertEquals("sales&&audit&&EastClerk&&", session.getAuthentication().getRoles());
        assertSame(actor, session.getActor());
        WorkBook book = (WorkBook) session.getReport();
        assertEquals("orders", book.getReportName(0));
        assertEquals("total", ((WorkSheet) book.getTemplateReport(0)).getCellValue(0, 0));

        // A request with no authority attributes gets the undefined-role marker rather than an
        // empty string.
        ReportSessionIDInfor anonymous = (ReportSessionIDInfor) reportlet.createSessionIDInfor(new MockHttpServletRequest(), "s2", new HashMap());
        assertEquals(PrivilegeConstants.ROLE_UNDEFINED, anonymous.getAuthentication().getRoles());
    }

    /**
     * Writes info.xml beside result.cpr, with showtype set as given plus one area parameter. The
     * cpr file itself is never written.
     */
    private static FSOutputReportlet output(File folder, String showType) throws Exception {
        Files.write(new File(folder, "info.xml").toPath(), ("<ViewScheduleSavedInfo><Parameter name=\"showtype\" value=\""
                + showType + "\"/><Parameter name=\"area\" value=\"East\"/></ViewScheduleSavedInfo>").getBytes(StandardCharsets.UTF_8));
        return new FSOutputReportlet(new File(folder, "result.cpr").getPath(), "Result");
    }

    @Test
    public void showTypeTwoPicksTheAnalysisWorkbookAndTheViewActor() throws Exception {
        FSOutputReportlet reportlet = output(folder.getRoot(), "2");
        // Reads the info.xml parameters. The area comes back, and showtype 2 makes isPage false.
        Map parameters = reportlet.generatorParameters4CRPFile();
        assertEquals("East", parameters.get("area"));
        assertFalse(reportlet.isPage());
        ReportSessionIDInfor session = (ReportSessionIDInfor) reportlet.createSessionIDInfor(new MockHttpServletRequest(), "s3", parameters);
        assertTrue(session.getReport() instanceof FSAnalyWorkBook);
        assertTrue(session.getActor() instanceof ViewActor);
    }

    @Test
    public void pagedOutputPicksThePageOrNoPageActor() throws Exception {
        FSOutputReportlet reportlet = output(folder.getRoot(), "1");
        // Its result is dropped; the call is made so that the info.xml is read before the sessions
        // are built.
        reportlet.generatorParameters4CRPFile();
        ReportSessionIDInfor paged = (ReportSessionIDInfor) reportlet.createSessionIDInfor(new MockHttpServletRequest(), "s4", new HashMap());
        assertFalse(paged.getReport() instanceof FSAnalyWorkBook);
        assertTrue(paged.getActor() instanceof PageActor);
        MockHttpServletRequest whole = new MockHttpServletRequest();
        // Turning off paging by page size swaps the page actor for the no-page actor.
        whole.setParameter("__bypagesize__", "false");
        assertTrue(((ReportSessionIDInfor) reportlet.createSessionIDInfor(whole, "s5", new HashMap())).getActor() instanceof NOPBPPageActor);
    }
}
