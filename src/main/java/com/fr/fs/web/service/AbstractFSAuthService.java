/*
 * Provides login and access voting for services that need no report session. getFSVote looks for
 * an authentication on the request; if none is found, dealCookie takes credentials from a UserInfo
 * built on the request, attempts a login, looks again and asks the FS keeper for a vote.
 * dealLoginInfo runs doAuthenticate and, on success, registers privileges in the HTTP session and
 * stores the authentication under "fr_fs_auth_key". doAuthenticate lets the root manager pass
 * straight to the local check; other users need FS support or forceLogin. With an ldap or http
 * configuration, they are first verified externally, after which the local check skips the
 * password.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.fs.FSRegisterForBI;
import com.fr.fs.base.FSManager;
import com.fr.fs.base.entity.User;
import com.fr.fs.base.entity.UserInfo;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.fs.privilege.auth.FSAuthenticationManager;
import com.fr.fs.privilege.auth.FailResult;
import com.fr.fs.privilege.auth.LdapAuthenticationProvider;
import com.fr.fs.privilege.auth.SuccessResult;
import com.fr.fs.privilege.auth.UserNamePassWordFSAuthenticationProvider;
import com.fr.fs.privilege.base.FServicePrivilegeLoader;
import com.fr.fs.privilege.entity.DaoFSAuthentication;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.privilege.Authentication;
import com.fr.privilege.PrivilegeManager;
import com.fr.privilege.authentication.CommonAuthentication;
import com.fr.privilege.authentication.UsernamePasswordAuthentication;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.providers.HttpAuthenticationProvider;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.stable.StringUtils;
import com.fr.web.core.reserve.NoSessionIDService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 数据决策权限的Service基类，提供统一的权限控制接入
 */
public abstract class AbstractFSAuthService extends NoSessionIDService {
	protected PrivilegeVote getFSVote(HttpServletRequest req, HttpServletResponse res) throws Exception {
		FSAuthentication fsAuth = FSAuthenticationManager.exAuth4FineServer(req);
		if (fsAuth == null) {
			dealCookie(req, res);
			// The second lookup can see what dealLoginInfo stored in the session; if login failed,
			// fsAuth may still be null and is passed to access as is.
			fsAuth = FSAuthenticationManager.exAuth4FineServer(req);
		}
		
		return FSManager.getFSKeeper().access(fsAuth);
	}
	
	public static void dealCookie(HttpServletRequest req, HttpServletResponse res) throws Exception {
		UserInfo info = new UserInfo(req);
		// Logins from here are never forced and never treated as mobile.
		dealLoginInfo(req, res, info.getUsername(), info.getPassword(), false, false);
	}
    
    public static boolean dealLoginInfo(HttpServletRequest req, HttpServletResponse res, String un, String pwd, boolean forceLogin, boolean isMobileAuth) throws Exception {
        // A blank username or password returns false before any session is created.
        if (StringUtils.isBlank(un) || StringUtils.isBlank(pwd)) {
            return false;
        }
        
        AuthenticateResult result = doAuthenticate(new UsernamePasswordAuthentication(un, pwd), forceLogin, isMobileAuth);
        if (result.success()) {
        	FSAuthentication fsAuth = result.getFSAuthentication();
        	// Creates the session if none exists, so a successful login always has somewhere to
        	// store its privileges.
        	HttpSession se = req.getSession(true);
        	if (forceLogin) {
        		// A forced login registers the loader with no role names or departments and skips
        		// UserControl.login.
        		PrivilegeInfoSessionMananger.login(new FServicePrivilegeLoader(un, null, null), se, res);
        		se.setAttribute("fr_fs_auth_key", fsAuth);
        	} else {
        		UserControl control = UserControl.getInstance();
        		long userId = fsAuth.getUserInfo().getId();
        		// A normal login loads the user's role names and department data by user id,
        		// stores the authentication, then records the login.
        		PrivilegeInfoSessionMananger.login(new FServicePrivilegeLoader(un, control.getAllSRoleNames(userId), control.getUserDP(userId)), se, res);
        		se.setAttribute("fr_fs_auth_key", fsAuth);
        		control.login(userId);
        	}
        	return true;
        }
    	return false;
    }
    
    public static AuthenticateResult doAuthenticate(CommonAuthentication myAuth, boolean forceLogin, boolean isMobileAuth) throws Exception {
    	// Stays true for the root manager and for configurations other than ldap and http, so
    	// those users always have their password checked locally.
    	boolean passwordNeeded = true;
    	
    	// The root manager skips both the FS support check and external verification.
    	if (!isRootUser(myAuth.getUserName(), myAuth.getPassWord())) {
			// Example: with FS unsupported and forceLogin false, every non-root user fails here.
			if (!FSRegisterForBI.isSupportFS() && !forceLogin) {
	    		return new FailResult("No User & Password Exist!");
	    	}
			if (ComparatorUtils.equals("ldap", FSConfig.getInstance().getAuthenticateType())
					|| ComparatorUtils.equals("http", FSConfig.getInstance().getAuthenticateType())) {
	    		// didSpecialAuth may change the principal (the ldap suffix), and that changed name
	    		// is what the local lookup later uses.
	    		didSpecialAuth(myAuth);
				if (!myAuth.isAuthenticated()){
					return new FailResult("No User & Password Exist!");	
				} else {
					// After external success the local provider is told not to recheck the
					// password.
					passwordNeeded = false;
				}
	    	}
		}
    	return doUsernamePasswordAuth(myAuth, passwordNeeded, isMobileAuth);
    }
    
    private static AuthenticateResult doUsernamePasswordAuth(Authentication myAuth, boolean passwordNeeded, boolean isMobileAuth) throws Exception{
    	UserNamePassWordFSAuthenticationProvider authProvider = UserNamePassWordFSAuthenticationProvider.getInstance();
		boolean authenticated;
		// The provider is shared, so its flags are set and read under one lock per login.
		synchronized (authProvider) {
			authProvider.setNeedPassword(passwordNeeded);
			authProvider.setIsMobileAuth(isMobileAuth);
			authenticated = authProvider.authenticate(myAuth);
		}
		if (!authenticated) {
			return new FailResult("No User & Password Exist!");
		} else {
			// The user is looked up by the principal string, which can carry the ldap suffix. If
			// no local user matches, login fails even though the provider accepted the
			// credentials.
			User user = UserControl.getInstance().getByUserName(GeneralUtils.objectToString(myAuth.getPrincipal()));
			if (user != null) {
				DaoFSAuthentication fsAuth = new DaoFSAuthentication(new UserInfo(user.getId(), user.getUsername(), user.getPassword()));
				// The root flag and authorities are copied from the authenticated request object
				// into the stored authentication.
				fsAuth.setRoot(myAuth.isRoot());
				fsAuth.setAuthenticated(true);
				fsAuth.setAuthorities(myAuth.getAuthorities());
				return new SuccessResult(fsAuth);
			} else {
				return new FailResult("No User & Password Exist!");
			}
		}
    }
    
    /**
     * Called only for "ldap" or "http", so the else branch means http. Example: principal "u1"
     * with suffix "_d" is checked as "u1_d". With no http url, no provider runs, and the outcome
     * rests on myAuth's existing authenticated state.
     */
    private static Authentication didSpecialAuth(Authentication myAuth) throws Exception {
		if (ComparatorUtils.equals("ldap", FSConfig.getInstance().getAuthenticateType())) {
			String suffix = FSConfig.getInstance().getPrincipalSuffix();
			if (StringUtils.isNotEmpty(suffix)) {
				myAuth.setPrincipal(GeneralUtils.objectToString(myAuth.getPrincipal()) + suffix);
			}
			LdapAuthenticationProvider.getInstance().ldapAuthentication(myAuth);
		} else {
			String httpurl = FSConfig.getInstance().getHttpUrl();
			if (StringUtils.isNotEmpty(httpurl)){
				HttpAuthenticationProvider provider = new HttpAuthenticationProvider();
				provider.setUrl(httpurl);
				provider.authenticate(myAuth);
			}
		}
		return myAuth;
    }

	/**
	 * 判断是否为超级用户
	 * @param userName 用户名
	 * @param passWord 密码
	 * @return 是否为超级用户
	 */
	private static boolean isRootUser(String userName, String passWord) {
		// Both the configured root manager name and the root password must match; a matching name
		// alone is not enough.
		return ComparatorUtils.equals(userName, PrivilegeManager.getInstance().getRootManagerName())
				&& UserControl.isRootManagerPasswordMatch(passWord);
	}
	
	public static boolean isSupportFS() {
		return FSRegisterForBI.isSupportFS();
	}
}
