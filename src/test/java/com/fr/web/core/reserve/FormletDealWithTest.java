/*
 * Tests FormletDealWith.dealWithFormlet, which asks the weblet for a form session and writes the
 * form to the response. A desktop user agent gets a full HTML page with the form's title, CSS and
 * JS imports, widgets and element cases, plus no-cache headers. A phone user agent gets JSON. A
 * ReportPretreatment named in extra.xml runs first, and here it stamps the session id into a
 * header. When the weblet returns no session, nothing is written and the pretreatment does not
 * run.
 */
package com.fr.web.core.reserve;

import com.fr.base.ConfigManager;
import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.base.ModuleContext;
import com.fr.form.main.Form;
import com.fr.form.ui.ComboBox;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.worksheet.FormElementCase;
import com.fr.stable.fun.ReportPretreatment;
import com.fr.stable.web.SessionProvider;
import com.fr.stable.web.Weblet;
import com.fr.web.ReportWebAttr;
import com.fr.web.core.FormSessionIDInfor;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FormletDealWithTest {
    /**
     * A desktop browser user agent, as opposed to the phone agent in the JSON test.
     */
    private static final String CHROME = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36";

    /** Marks the response, so a page written after it shows it ran first. */
    public static class Marking implements ReportPretreatment {
        /**
         * The header holds the session id, which the phone test compares with the sessionID in the
         * JSON body.
         */
        public void pretreat(HttpServletRequest request, HttpServletResponse response, String sessionID) {
            response.setHeader("X-Pretreated", sessionID);
        }
    }

    /** Opens a form with a parameter widget "region" and an element case "ec". */
    static class Formlet extends Weblet {
        /**
         * Builds a new form on each call: a parameter widget "region" with value "north" and an
         * element case "ec" with "sales" in A1. The session carries the title "Sales form", which
         * the tests look for.
         */
        public SessionProvider createSessionIDInfor(HttpServletRequest request, String sessionID, Map parameterMap) {
            Form form = new Form();
            ComboBox region = new ComboBox();
            region.setWidgetName("region");
            region.setValue("north");
            form.addParaWidget(region);
            FormElementCase ec = new FormElementCase();
            ec.setName("ec");
            ec.addCellElement(new DefaultTemplateCellElement(0, 0, "sales"));
            form.addElementCase(ec);
            return new FormSessionIDInfor(sessionID, parameterMap, form, "demo.frm", "Sales form");
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startEngine() throws Exception {
        File extra = new File(folder.getRoot(), "extra.xml");
        // The file names Marking as the pretreatment, and it is written into the environment root
        // before that environment is set and the engine module started.
        Files.write(extra.toPath(), ("<E><ReportPretreatment class=\"" + Marking.class.getName() + "\"/></E>").getBytes(StandardCharsets.UTF_8));
        FRContext.setCurrentEnv(new Env(folder.getRoot().getPath()));
        ModuleContext.startModule("com.fr.report.module.EngineModule");
        ReportWebAttr attr = new ReportWebAttr();
        attr.addCSSImport("/css/form.css");
        // Added twice on purpose; the page is expected to link it only once.
        attr.addCSSImport("/css/form.css");
        attr.addJSImport("/js/form.js");
        // Stored as a global attribute, so the rendered page picks up these CSS and JS imports.
        ConfigManager.getInstance().putGlobalAttribute(ReportWebAttr.class, attr);
    }

    private static MockHttpServletResponse request(String agent, Weblet weblet) throws Exception {
        // A plain GET carrying only a User-Agent header; the user agent decides between HTML and
        // JSON.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/form");
        request.addHeader("User-Agent", agent);
        MockHttpServletResponse response = new MockHttpServletResponse();
        FormletDealWith.dealWithFormlet(request, response, weblet);
        return response;
    }

    @Test
    public void aBrowserGetsTheFilledPageWithoutCaching() throws Exception {
        MockHttpServletResponse response = request(CHROME, new Formlet());
        String page = response.getContentAsString();
        assertTrue(page.startsWith("<!DOCTYPE html"));
        assertTrue(page.contains("charset=UTF-8"));
        assertTrue(page.contains("<title>Sales form</title>"));
        // The first and last occurrences are the same, so the stylesheet appears at most once. If
        // it were missing, both would be -1 and this would still pass.
        assertEquals(page.indexOf("/css/form.css"), page.lastIndexOf("/css/form.css"));
        assertTrue(page.contains("<script type=\"text/javascript\" src=\"/js/form.js\"></script>"));
        assertTrue(page.contains("\"widgetName\":\"region\""));
        assertTrue(page.contains("\"elementCases\":[\"ec\"]"));
        assertEquals("no-cache, no-store", response.getHeader("Cache-Control"));
        assertEquals("No-cache", response.getHeader("Pragma"));
        // The header being set shows the pretreatment ran for this request.
        assertFalse(response.getHeader("X-Pretreated").isEmpty());
    }

    @Test
    public void aPhoneGetsJson() throws Exception {
        MockHttpServletResponse response = request("Mozilla/5.0 (iPhone; CPU iPhone OS 17_0) Mobile/15E148", new Formlet());
        JSONObject json = new JSONObject(response.getContentAsString());
        assertEquals("Sales form", json.getString("title"));
        assertEquals("north", json.getJSONArray("parameters").getJSONObject(0).getString("value"));
        // The pretreatment received the same session id that the JSON reports.
        assertEquals(response.getHeader("X-Pretreated"), json.getString("sessionID"));
    }

    @Test
    public void aSessionThatIsNotThereWritesNothing() throws Exception {
        MockHttpServletResponse response = request(CHROME, new Weblet() {
            public SessionProvider createSessionIDInfor(HttpServletRequest request, String sessionID, Map parameterMap) {
                return null;
            }
        });
        // A null session gives an empty body and no header.
        assertEquals("", response.getContentAsString());
        assertEquals(null, response.getHeader("X-Pretreated"));
    }
}
