/*
 * Checks the privilege votes the authority filter returns for report requests. Setup stores the
 * user bob with one custom role whose template privilege covers demo/. It clears the role cache so
 * that the new privilege is read, then logs bob in on a mock session. Each check builds a fresh
 * request on a given session from name and value parameter pairs. The tests cover anonymous
 * sessions, paths inside and outside the role's folder, the super manager, climbing with .., write
 * operations, JSON lists of reportlets, and session hyperlinks that pass unchecked until they age
 * past the filter timeout.
 */
package com.fr.fs.privilege.auth;

import com.fr.data.dao.DAOSession;
import com.fr.fs.PlatformEnv;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.CustomRoleTemplatePrivilege;
import com.fr.fs.base.entity.User;
import com.fr.fs.cache.CustomRoleCache;
import com.fr.fs.control.dao.hsqldb.HSQLUserDAO;
import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.general.privilege.NoCheckHyperLinkSessionAttribute;
import com.fr.privilege.base.PrivilegeVote;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import static com.fr.privilege.filter.core.PrivilegeVoteImpls.MP_AUTH_ERROR;
import static com.fr.privilege.filter.core.PrivilegeVoteImpls.MP_AUTH_TIMEOUT;
import static com.fr.privilege.filter.core.PrivilegeVoteImpls.MP_ROLE_ERROR;
import static com.fr.privilege.filter.core.PrivilegeVoteImpls.SUCCESS;
import static org.junit.Assert.assertEquals;

public class AuthorityControlFilterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One filter shared by all checks in a test; its getTimeout also sets the age of the stale
     * hyperlink.
     */
    private final AuthorityControlFilter filter = new AuthorityControlFilter();

    /**
     * Bob's session, logged in by the setup and reused by every check made for him.
     */
    private final MockHttpSession bobs = new MockHttpSession();

    /**
     * Bob holds a role that may view, not write, the templates under demo/; he is logged in.
     */
    @Before
    public void bobMayViewDemo() throws Exception {
        PlatformEnv.use(folder, "<fsconfig/>");
        DAOSession session = new DAOSession();
        session.delete(User.class);
        session.delete(CustomRoleTemplatePrivilege.class);
        User bob = new User("bob", "b1", "Bob");
        HSQLUserDAO.getInstance().save(bob);
        CustomRole viewer = new CustomRole("viewer", null);
        session.save(viewer);
        HSQLUserDAO.getInstance().addSRole(bob.getId(), viewer);
        session.save(new CustomRoleTemplatePrivilege(viewer.getId(), "demo/", 1, 0, 0, "viewer"));
        // Cleared so the cache does not answer with privileges read before this setup stored the
        // new one.
        CustomRoleCache.clearCache();
        login(bobs, "bob", "b1");
    }

    private static void login(MockHttpSession session, String name, String password) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        // Passes a null response. The true flag is what lets an ordinary user such as bob log in,
        // as the auth service test shows by refusing him with false.
        AbstractFSAuthService.dealLoginInfo(request, null, name, password, true, false);
    }

    private PrivilegeVote check(MockHttpSession session, String... parameters) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        // Parameters come as name, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < parameters.length; i += 2) {
            request.addParameter(parameters[i], parameters[i + 1]);
        }
        return filter.filter(request);
    }

    @Test
    public void reportsUnderTheRolesTemplatePathsOpenForViewing() throws Exception {
        // A session with no login is refused before any path is looked at.
        assertEquals(MP_AUTH_ERROR, check(new MockHttpSession(), "reportlet", "demo/a.cpt"));
        assertEquals(SUCCESS, check(bobs, "reportlet", "demo/a.cpt"));
        // The formlet parameter and a leading slash still fall under demo/.
        assertEquals(SUCCESS, check(bobs, "formlet", "/demo/b.frm"));
        assertEquals(MP_ROLE_ERROR, check(bobs, "reportlet", "other/a.cpt"));
        MockHttpSession root = new MockHttpSession();
        login(root, "admin", "pw");
        assertEquals(SUCCESS, check(root, "reportlet", "other/a.cpt"));
    }

    @Test
    public void climbingOutWritingAndListsWithAForbiddenEntryAreRefused() {
        // Starts with demo/ but climbs out of it, so the prefix alone does not grant it.
        assertEquals(MP_ROLE_ERROR, check(bobs, "reportlet", "demo/../../demo/a.cpt"));
        assertEquals(MP_ROLE_ERROR, check(bobs, "reportlet", "demo/a.cpt", "op", "write"));
        // A list passes only when every entry is allowed; a single entry outside demo/ refuses the
        // whole request.
        assertEquals(SUCCESS, check(bobs, "reportlets", "[{\"a\":\"demo/a.cpt\"},{\"b\":\"demo/b.cpt\"}]"));
        assertEquals(MP_ROLE_ERROR, check(bobs, "reportlets", "[{\"a\":\"demo/a.cpt\"},{\"b\":\"other/b.cpt\"}]"));
        assertEquals(MP_AUTH_ERROR, check(new MockHttpSession(), "reportlets", "[]"));
    }

    @Test
    public void aNoCheckHyperlinkPassesUntilItsTimeout() {
        NoCheckHyperLinkSessionAttribute links = new NoCheckHyperLinkSessionAttribute("bob");
        links.addHyperlink("other/new.cpt", null, System.currentTimeMillis());
        // Added one second past the filter timeout, so it counts as expired while the other link
        // is fresh.
        links.addHyperlink("other/old.cpt", null, System.currentTimeMillis() - filter.getTimeout() - 1000);
        // Stored under the session key the filter reads for unchecked hyperlinks.
        bobs.setAttribute("fr_nocheck_hyperlinkinfo", links);
        assertEquals(SUCCESS, check(bobs, "reportlet", "other/new.cpt"));
        assertEquals(MP_AUTH_TIMEOUT, check(bobs, "reportlet", "other/old.cpt"));
    }
}
