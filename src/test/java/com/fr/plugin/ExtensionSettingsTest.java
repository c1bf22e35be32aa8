/*
 * Checks the managers that read extension classes from the extra.xml, report.xml and platform.xml
 * of the current environment. Each test writes all three files into a new folder, makes that
 * folder the current environment, then asks a manager for the instances named by class attributes.
 * The nested classes are the extensions those attributes name through the P prefix. The tests
 * cover unknown or empty class names, duplicates, lookup by file name, actor order, and new
 * manager instances after the environment changes.
 */
package com.fr.plugin;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.fs.base.ExtraPlatformClassManager;
import com.fr.report.ExtraReportClassManager;
import com.fr.report.fun.ActorProvider;
import com.fr.stable.Actor;
import com.fr.stable.ElementCaseActor;
import com.fr.stable.PageActor;
import com.fr.stable.WriteActor;
import com.fr.stable.fun.EmailProvider;
import com.fr.stable.fun.JavaScriptChanger;
import com.fr.stable.fun.JavaScriptFileHandler;
import com.fr.stable.fun.Service;
import com.fr.write.web.excel.DefaultExcelImporterProcessor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * extra.xml, report.xml and platform.xml read from the current environment.
 */
public class ExtensionSettingsTest {
    /**
     * Binary-name prefix of the nested classes, so P plus Mail gives ExtensionSettingsTest$Mail,
     * the form Class.forName expects.
     */
    private static final String P = ExtensionSettingsTest.class.getName() + "$";

    public static class Mail implements EmailProvider {
    }

    public static class Web implements Service {
    }

    /**
     * getJSChanger finds this changer only for a.js, the name it returns.
     */
    public static class Changer implements JavaScriptChanger {
        public String getFileName() {
            return "a.js";
        }
    }

    /**
     * Contributes two actors, which show up in the actor list at the position where the provider
     * stands in report.xml.
     */
    public static class Provider implements ActorProvider {
        public Actor[] createActor() {
            return new Actor[]{new WriteActor(), new ElementCaseActor()};
        }
    }

    /**
     * Gives two script paths; the platform test registers it twice and still expects each path
     * only once.
     */
    public static class Scripts implements JavaScriptFileHandler {
        public String[] pathsForFiles() {
            return new String[]{"/js/one.js", "/js/two.js"};
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * All three files must exist before the environment is set, since the managers are expected to
     * reread them on each change.
     */
    private File env(String extra, String report, String platform) throws Exception {
        File dir = folder.newFolder();
        write(dir, "extra.xml", extra);
        write(dir, "report.xml", report);
        write(dir, "platform.xml", platform);
        FRContext.setCurrentEnv(new Env(dir.getPath()));
        return dir;
    }

    private static void write(File dir, String name, String body) throws Exception {
        Files.write(new File(dir, name).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void extraXmlGivesInstancesServicesAndChangers() throws Exception {
        // The second provider names no class and is skipped, so Mail is returned. The two
        // identical WebService entries both count, giving 2. Web is also named as
        // NoPrivilegeDirector, yet the manager is expected to return null for it.
        env("<ExtraClassManager>"
                + "<EmailProvider class=\"" + P + "Mail\"/>"
                + "<EmailProvider class=\"no.such.Provider\"/>"
                + "<WebService class=\"" + P + "Web\"/><WebService class=\"" + P + "Web\"/>"
                + "<JavaScriptChanger class=\"" + P + "Changer\"/>"
                + "<NoPrivilegeDirector class=\"" + P + "Web\"/>"
                + "</ExtraClassManager>", "<R/>", "<P/>");
        ExtraClassManager manager = ExtraClassManager.getInstance();
        assertTrue(manager.getEmailProvider() instanceof Mail);
        assertEquals(2, manager.getServices().length);
        assertTrue(manager.getJSChanger("a.js") instanceof Changer);
        assertNull(manager.getJSChanger("b.js"));
        assertNull(manager.getNoPrivilegeDirector());
        // Without an environment change, the same instance comes back.
        assertSame(manager, ExtraClassManager.getInstance());
    }

    @Test
    public void anEnvironmentChangeMakesTheManagersReread() throws Exception {
        env("<E><EmailProvider class=\"" + P + "Mail\"/></E>", "<R/>",
                "<P><JavaScriptFileHandler class=\"" + P + "Scripts\"/></P>");
        ExtraClassManager extra = ExtraClassManager.getInstance();
        ExtraReportClassManager report = ExtraReportClassManager.getInstance();
        assertEquals(2, ExtraPlatformClassManager.getInstance().getJavaScriptFiles().length);

        // A new folder with empty files: each manager is expected to be a new object with nothing
        // registered.
        env("<E/>", "<R/>", "<P/>");
        assertNotSame(extra, ExtraClassManager.getInstance());
        assertNull(ExtraClassManager.getInstance().getEmailProvider());
        assertNotSame(report, ExtraReportClassManager.getInstance());
        assertEquals(0, ExtraPlatformClassManager.getInstance().getJavaScriptFiles().length);
    }

    @Test
    public void reportXmlGivesActorsInFileOrderTheImporterAndScripts() throws Exception {
        // PageActor, then the provider's two actors, then an unknown class that is skipped: three
        // actors in file order.
        env("<E/>", "<ExtraReportClassManager>"
                + "<WebActor class=\"com.fr.stable.PageActor\"/>"
                + "<ActorProvider class=\"" + P + "Provider\"/>"
                + "<WebActor class=\"no.such.Actor\"/>"
                + "<ExcelImportProcessor class=\"" + DefaultExcelImporterProcessor.class.getName() + "\"/>"
                + "<JavaScriptFileHandler class=\"" + P + "Scripts\"/>"
                + "</ExtraReportClassManager>", "<P/>");
        ExtraReportClassManager manager = ExtraReportClassManager.getInstance();
        Actor[] actors = manager.getActors();
        assertEquals(3, actors.length);
        assertTrue(actors[0] instanceof PageActor);
        assertTrue(actors[1] instanceof WriteActor);
        assertTrue(actors[2] instanceof ElementCaseActor);
        assertTrue(manager.getExcelImportProcessor() instanceof DefaultExcelImporterProcessor);
        assertEquals(new HashSet<String>(Arrays.asList("/js/one.js", "/js/two.js")),
                new HashSet<String>(Arrays.asList(manager.getJavaScriptFiles())));
    }

    @Test
    public void platformXmlGivesScriptPathsOnce() throws Exception {
        env("<E/>", "<R/>", "<ExtraPlatformClassManager>"
                + "<JavaScriptFileHandler class=\"" + P + "Scripts\"/>"
                + "<JavaScriptFileHandler class=\"" + P + "Scripts\"/>"
                + "<JavaScriptFileHandler class=\"\"/>"
                + "</ExtraPlatformClassManager>");
        String[] files = ExtraPlatformClassManager.getInstance().getJavaScriptFiles();
        // Sorted because only the content is checked; the duplicate handler must add no second
        // copy.
        Arrays.sort(files);
        assertArrayEquals(new String[]{"/js/one.js", "/js/two.js"}, files);
    }
}
