/*
 * Tests login through AbstractFSAuthService.dealLoginInfo and the vote that getFSVote gives for a
 * request. Setup stores the user bob with password b1 in a fresh temporary environment, alongside
 * the super manager admin. A login is confirmed by reading the authenticated user id back from the
 * request. The tests cover the super manager, ordinary users with and without the forcing flag,
 * cookie logins, blank and wrong passwords, and an LDAP config without a server address.
 */
package com.fr.fs.web.service;

import com.fr.data.dao.DAOSession;
import com.fr.fs.PlatformEnv;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.hsqldb.HSQLUserDAO;
import com.fr.fs.privilege.auth.FSAuthenticationManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import javax.servlet.http.Cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AbstractFSAuthServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockHttpServletRequest req = new MockHttpServletRequest();

    private final MockHttpServletResponse res = new MockHttpServletResponse();

    private User bob;

    @Before
    public void rootAndBob() throws Exception {
        PlatformEnv.use(folder, "<fsconfig/>");
        new DAOSession().delete(User.class);
        bob = new User("bob", "b1", "Bob");
        HSQLUserDAO.getInstance().save(bob);
    }

    /**
     * Id of the user that the authentication manager finds for the request after a login.
     */
    private static long loggedIn(MockHttpServletRequest request) {
        return FSAuthenticationManager.exAuth4FineServer(request).getUserInfo().getId();
    }

    @Test
    public void rootLogsInOrdinaryUsersOnlyWhenForcedAndCookiesLogInToo() throws Exception {
        // An empty anonymous subclass, since the class is abstract and only its own methods are
        // tested.
        AbstractFSAuthService service = new AbstractFSAuthService() {
        };
        // Before any login the request carries no user, so the vote is denied.
        assertFalse(service.getFSVote(req, res).isPermitted());
        assertTrue(AbstractFSAuthService.dealLoginInfo(req, res, "admin", "pw", false, false));
        assertEquals(UserControl.getInstance().getSuperManagerID(), loggedIn(req));
        assertTrue(service.getFSVote(req, res).isPermitted());

        MockHttpServletRequest bobs = new MockHttpServletRequest();
        // The fifth argument true is what admits bob; with false, the next test expects him to be
        // refused.
        assertTrue(AbstractFSAuthService.dealLoginInfo(bobs, res, "bob", "b1", true, false));
        assertEquals(bob.getId(), loggedIn(bobs));

        MockHttpServletRequest withCookies = new MockHttpServletRequest();
        // Username and password cookies are enough for the vote to permit without a prior login.
        withCookies.setCookies(new Cookie("fr_username", "admin"), new Cookie("fr_password", "pw"));
        assertTrue(service.getFSVote(withCookies, res).isPermitted());
    }

    @Test
    public void blankOrWrongPasswordsAndUnlicensedOrdinaryUsersAreRefused() throws Exception {
        // A blank password fails even for the super manager.
        assertFalse(AbstractFSAuthService.dealLoginInfo(req, res, "admin", " ", false, false));
        assertFalse(AbstractFSAuthService.dealLoginInfo(req, res, "admin", "wrong", true, false));
        assertFalse(AbstractFSAuthService.dealLoginInfo(req, res, "bob", "b1", false, false));
        assertFalse(AbstractFSAuthService.dealLoginInfo(req, res, "bob", "b2", true, false));
        // None of the refused attempts may leave a session on the request.
        assertNull(req.getSession(false));
    }

    @Test
    public void anLdapLoginWithoutAServerAddressIsRefused() throws Exception {
        // Switches the same folder to a config whose authentication type is ldap, with no server
        // set.
        PlatformEnv.use(folder, "<fsconfig authenticateType=\"ldap\"/>");
        assertFalse(AbstractFSAuthService.dealLoginInfo(req, res, "bob", "b1", true, false));
    }
}
