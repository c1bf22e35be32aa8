/*
 * Decides whether a web request may view or write the templates it names, and returns a
 * PrivilegeVote. filter finds the user's authentication, retrying once after cookie handling, and
 * derives view or write mode from op. It then checks either the single reportlet or formlet path,
 * or every path in a reportlets JSON list, through access. access normalizes the path, lets the
 * super manager through, and otherwise matches the path against the user's template privileges
 * with isUnderPath. A denied single path gets one more chance in isHyperLinkNoCheck, which accepts
 * links recorded in the session as exempt if their login time falls within the timeout.
 */
package com.fr.fs.privilege.auth;

import com.fr.data.DataUtils;
import com.fr.fs.base.entity.RoleTemplatePrivilege;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.general.FRLogger;
import com.fr.general.privilege.NoCheckHyperLinkSessionAttribute;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.privilege.filter.core.PrivilegeVoteImpls;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 权限控制过滤器
 */
public class AuthorityControlFilter extends BasePrivilegeFilter {
	
	public AuthorityControlFilter() {
		super();
	}

	@Override
	public PrivilegeVote filter(HttpServletRequest req) {
		FSAuthentication fsAuth = FSAuthenticationManager.exAuth4FineServer(req);
		// When no authentication is found, cookie handling runs and the lookup is retried. Any
		// failure there is ignored, and fsAuth may stay null.
		if (null==fsAuth) {
			try{
				AbstractFSAuthService.dealCookie(req, null);
				fsAuth = FSAuthenticationManager.exAuth4FineServer(req);
			}catch(Exception ignore){
				
			}
		}
		
		String reportletParam = DataUtils.getHTTPRequestParameter(req, "reportlet");
		if (reportletParam == null) {
			reportletParam = DataUtils.getHTTPRequestParameter(req, "formlet");
		}
		
		int checkType = createCheckType(req);

		// Without a single path, every value of every object in the reportlets JSON array must
		// pass; for example, [{a: x/1.cpt, b: y/2.cpt}] needs both paths allowed. A missing or
		// empty parameter gives MP_AUTH_ERROR, and a parse error counts as denied.
		if (reportletParam == null) {
			boolean result = fsAuth != null;
			try {
				String multi = DataUtils.getHTTPRequestParameter(req, "reportlets");
				if (StringUtils.isEmpty(multi)) {
					return PrivilegeVoteImpls.MP_AUTH_ERROR;
				}

				JSONArray jsonArray = new JSONArray(multi);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					Iterator iter = jsonObj.keys();
					while (iter.hasNext()){
						String key = (String)iter.next();
						if (!access(fsAuth, String.valueOf(jsonObj.get(key)), checkType).isPermitted()) {
							result = false;
						}
					}
				}
			} catch (JSONException e) {
				FRLogger.getLogger().error(e.getMessage());
				result = false;
			}
			if (result) {
				return PrivilegeVoteImpls.SUCCESS;
			}
		}

		// Reached with a null path when the multi-path check fails. In that case access returns
		// MP_AUTH_ERROR without authentication, SUCCESS for the super manager and MP_ROLE_ERROR
		// otherwise.
		PrivilegeVote pv = access(fsAuth, reportletParam, checkType);
		if (!pv.isPermitted()) {
			return isHyperLinkNoCheck(req, fsAuth);
		} else {
			return pv;
		}
	}
	
	/**
	 * 根据请求判断是否需要无权限检查
	 */
	protected PrivilegeVote isHyperLinkNoCheck(HttpServletRequest req, FSAuthentication fsAuth) {
		String reportlet = DataUtils.getHTTPRequestParameter(req, "reportlet");
		
		if (reportlet == null) {
			reportlet = DataUtils.getHTTPRequestParameter(req, "formlet");
		}
		
		// Creates a session if none exists, so the exemption attribute can be read.
		HttpSession session = req.getSession(true);
				
		// 判断是否为无权限检验按钮
		NoCheckHyperLinkSessionAttribute nochecklinkinfo = (NoCheckHyperLinkSessionAttribute) session.getAttribute("fr_nocheck_hyperlinkinfo");
		if (nochecklinkinfo != null && nochecklinkinfo.isOneOfTheHyperlinks(reportlet)) {
			// 当前参数是无权限检验参数，检查登陆时间到此刻为止有无超时。
			long loggedTime = nochecklinkinfo.checkAlive(
							(String)session.getAttribute("fr_username"), 
							DataUtils.getHTTPRequestParameter(req, "op"), 
							reportlet);
			// Only a positive login time counts. The link passes if no more than getTimeout() has
			// elapsed since that time in currentTimeMillis units; otherwise the result is
			// MP_AUTH_TIMEOUT.
			if (loggedTime > 0) {
				if (System.currentTimeMillis() - loggedTime <= getTimeout()) {
					return PrivilegeVoteImpls.SUCCESS;
				}
				return PrivilegeVoteImpls.MP_AUTH_TIMEOUT;
			}
		}
		
		// With no exemption, an authenticated user gets a role error and an unauthenticated one an
		// authentication error.
		if (fsAuth != null) {
			return PrivilegeVoteImpls.MP_ROLE_ERROR;
		}
		return PrivilegeVoteImpls.MP_AUTH_ERROR;
	}
	
	private static int createCheckType(HttpServletRequest req) {
		// 0: 展现权限, 2: 写权限
		int checkType = 0;

		// If reading op throws, checkType stays 0 and only view permission is required.
		String op = null;
		try {
			op = DataUtils.getHTTPRequestParameter(req, "op");
		} catch (Exception e) {
			// empty
		}

		// write和form操作需要写权限
		if ("write".equalsIgnoreCase(op) || "form".equalsIgnoreCase(op)) {
			checkType = 2;
		}

		return checkType;
	}
	
	private PrivilegeVote access(FSAuthentication fsAuth, String path, int checkType) {
		if(fsAuth == null) {
			return PrivilegeVoteImpls.MP_AUTH_ERROR;
		}
		
		long userId = fsAuth.getUserInfo().getId();
		// 超级管理员可以访问一切
		if (userId == UserControl.getInstance().getSuperManagerID()) {
			return PrivilegeVoteImpls.SUCCESS;
		}
		
		if (path == null) {
			return PrivilegeVoteImpls.MP_ROLE_ERROR;
		}
		
		// A path that climbs above the root through .. normalizes to null and is denied.
		path = normalizePath(path);
		if (path == null) {
			return PrivilegeVoteImpls.MP_ROLE_ERROR;
		}
		
		Set set = new HashSet();
		try{
			// If loading the privileges fails, the error is logged and the empty set remains, so
			// the request ends in MP_ROLE_ERROR.
			set = UserControl.getInstance().getAllTemplatePrivileges(userId);
		}catch(Exception e){
			FRLogger.getLogger().error(e.getMessage(), e);
		}
		
		// 模板库有路径是 /、/abc、/abc/、/abc/1。
		// 请求中的路径有/、/abc、/abc/、/abc/1和/abc/1/、/abc/1/trm、/abc/1/trm.frm
		for(Iterator ite = set.iterator(); ite.hasNext();) {
			RoleTemplatePrivilege privilege = (RoleTemplatePrivilege)ite.next();
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			if(isUnderPath(path, privilege.getPath())) {
				// View mode needs page == 1 and write mode needs write == 1 on a covering
				// privilege. The first match returns SUCCESS, and any other checkType matches
				// nothing.
				switch(checkType) {
				case 0:
					if(privilege.getPage() == 1) {
						return PrivilegeVoteImpls.SUCCESS;
					}
					break;
				case 2:
					if(privilege.getWrite() == 1) {
						return PrivilegeVoteImpls.SUCCESS;
					}
					break;
				default:;
				}
			}
		}
		
		return PrivilegeVoteImpls.MP_ROLE_ERROR;
	}
	
	private static String normalizePath(String path) {
		// Splits on forward and back slashes. For example, /abc/./x/../1\ becomes abc/1/: empty
		// parts and . are skipped, .. drops x, and the trailing slash is kept because the input
		// ended with a separator. A leading slash never survives, since empty parts are skipped.
		String[] parts = path.split("[/\\\\]");
		List segments = new ArrayList();
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (part.length() == 0 || ".".equals(part)) {
				continue;
			}
			if ("..".equals(part)) {
				if (segments.isEmpty()) {
					return null;
				}
				segments.remove(segments.size() - 1);
			} else {
				segments.add(part);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < segments.size(); i++) {
			if (i > 0) {
				sb.append('/');
			}
			sb.append((String)segments.get(i));
		}
		if (sb.length() > 0 && (path.endsWith("/") || path.endsWith("\\"))) {
			sb.append('/');
		}
		return sb.toString();
	}
	
	private static boolean isUnderPath(String path, String base) {
		if (base == null || !path.startsWith(base)) {
			return false;
		}
		// An empty base covers every path, and an equal path or a base ending in / also matches.
		// Otherwise the next character must be /, so base abc covers abc/1 but not abcd.
		if (base.length() == 0 || path.length() == base.length() || base.endsWith("/")) {
			return true;
		}
		return path.charAt(base.length()) == '/';
	}

	@Override
	public int getID() {
		return 1;
	}
}
