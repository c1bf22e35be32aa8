/*
 * Serves a form request: it resolves the request's session, runs an optional pretreatment hook,
 * and then renders the session's form. Mobile devices get a JSON parameter description, and other
 * devices get the form.html template filled from a map of values. For HTML, dealWithPara builds
 * the parameter panel and decides whether element cases run at once. Each path builds its own
 * Calculator with the form registered on it. Execution time is recorded afterwards when form
 * execution logging is enabled in the log configuration.
 */
package com.fr.web.core.reserve;

import com.fr.base.ChartPreStyleServerManager;
import com.fr.base.ConfigManager;
import com.fr.base.FRContext;
import com.fr.base.TemplateUtils;
import com.fr.data.TableDataSource;
import com.fr.form.main.Form;
import com.fr.general.DeclareRecordType;
import com.fr.general.ExecuteInfo;
import com.fr.general.FRLogManager;
import com.fr.general.FRLogger;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.ExtraClassManager;
import com.fr.script.Calculator;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.web.Repository;
import com.fr.stable.web.Weblet;
import com.fr.web.Browser;
import com.fr.web.RepositoryDeal;
import com.fr.web.WebAttrProvider;
import com.fr.web.core.FormSessionIDInfor;
import com.fr.web.core.SessionDealWith;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.utils.WebUtils;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 表单
 */
public class FormletDealWith {

	private FormletDealWith() {

	}

	/**
	 * Entry point for a form request; nothing is written when no session ID is produced or the ID
	 * is not a known session.
	 */
	public static void dealWithFormlet(HttpServletRequest req,
			HttpServletResponse res, Weblet resources) throws Exception {
		String sessionID = SessionDealWith.generateSessionID(req, res, resources);
		
		if (sessionID == null || !SessionDealWith.hasSessionID(sessionID)) {
			return;
		}

		//预处理
		if (ExtraClassManager.getInstance().getPretreatment() != null) {
			// The pretreatment hook runs before any rendering, so it sees the session and request
			// before output starts.
			ExtraClassManager.getInstance().getPretreatment().pretreat(req, res, sessionID);
		}
		
		dealWithFormHtml(req, res, sessionID);
	}

	private static void dealWithFormHtml(HttpServletRequest request,
			HttpServletResponse response, String sessionId) throws Exception {
		// The session is cast to FormSessionIDInfor, so this path expects a form session; a
		// missing session ends the request without output.
		FormSessionIDInfor si = (FormSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionId);
		if (si == null) {
			// 从缓存中取不到会话信息时直接返回
			return;
		}

		// 设置表单请求属性。
		RepositoryDeal repositoryDeal = new RepositoryDeal(request, si,
				96);

		if (repositoryDeal.getDevice().isMobile()) {
			writeJSON(response, si, repositoryDeal);
		} else {
			// The DOCTYPE is added only when the resolved browser does not require HTML type
			// checking.
			writeHtml(response, si, repositoryDeal, sessionId, !Browser.resolve(request).shouldCheckHTMLType());
		}
	}

	private static void writeJSON(HttpServletResponse response, FormSessionIDInfor si, Repository repositoryDeal) throws Exception {
		Form form2Show = si.getForm2Show();
		
		Calculator calculator = mixCalculate2Form(form2Show);
		
        // Widget data is initialised with the calculator before createPara4Mobile reads the form,
        // and the writer is closed once the JSON is printed.
        form2Show.initWidgetData(repositoryDeal, calculator);
		
		JSONObject jo = form2Show.createPara4Mobile(repositoryDeal, si);
		
		PrintWriter writer = WebUtils.createPrintWriter(response);
	
		writer.print(jo);
		
		writer.flush();
		
		writer.close();
	}

	private static void writeHtml(HttpServletResponse response, FormSessionIDInfor si, Repository r,
			String sessionId, boolean needDOCTYPE) throws Exception {
		// The timing covers both building the map and writing the template.
		long startTime = System.currentTimeMillis();

		noCache(response);

		Map<String, Object> map = initMap4Form(si, r, sessionId, needDOCTYPE);
		
		WebUtils.writeOutTemplate("/com/fr/web/core/form.html", response, map);
		
		long endTime = System.currentTimeMillis();
		
		if(ConfigManager.getInstance().getLogConfig().isRecordExe4form()){
			// The same map that fed the template is logged as the parameters, together with the
			// SQL content declared through FRLogManager.
			formExecuteLogRecord(si, startTime, endTime, map, FRLogManager.getDeclareSQLContent());
		}
	}

	private static Map<String, Object> initMap4Form(FormSessionIDInfor si,
			Repository r, String sessionId, boolean needDOCTYPE) {
		Form form2Show = si.getForm2Show();

		Calculator calculator = mixCalculate2Form(form2Show);

		Map<String, Object> map = new HashMap<String, Object>();

		// Any exception is only logged, so the template is still written with whatever keys were
		// put before the failure.
		try {
			map.put("charset", ConfigManager.getInstance()
					.getServerCharset());

			map.put("formlet_title", si.getWebTitle());

			// The dealWithPara argument is evaluated first, so paraConfig is in the map and the
			// session namespace may already be pushed onto the calculator before the content
			// config is built from it.
			JSONObject config = form2Show.createContentJSONConfig(r, calculator, dealWithPara(form2Show, r, calculator, map, si, sessionId));
			
			map.put("config", config);
			
			map.put("Baidu", ChartPreStyleServerManager.getInstance().getBaiduSource());
			
			map.put("Google", ChartPreStyleServerManager.getInstance().getGoogleSource());
			
			map.put("csslink", getCssLinks(calculator));
			
			map.put("jslink", getJsLinks(calculator));
			
			if (needDOCTYPE) {
				map.put("DOCTYPE", "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
			}
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage());
		}
		return map;
	}

	private static String getCssLinks(Calculator calculator) {
		// Each URL is rendered through the calculator before it is written as a link tag, and a
		// URL whose rendering throws is skipped without stopping the others.
		String[] cssUrls = getImportedCss();
		
		StringBuffer sb = new StringBuffer("");
	
		for(int i = 0; i < cssUrls.length; i++){
			try {
				String css = TemplateUtils.render(cssUrls[i], calculator);
				
				sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(css).append("\"></link>").append('\n');
			} catch (Exception e) {
			}
		}
		
		return sb.toString();
	}
	
	private static String getJsLinks(Calculator calculator) {
		// Same scheme as getCssLinks, emitting a script tag for each rendered URL.
		String[] jsUrls = getImportedJs();
		
		StringBuffer sb = new StringBuffer("");
	
		for(int i = 0; i < jsUrls.length; i++){
			try {
				String js = TemplateUtils.render(jsUrls[i], calculator);
				
				sb.append("<script type=\"text/javascript\" src=\"");
				
				sb.append(js);
				
				sb.append("\"></script>").append('\n');
			} catch (Exception e) {
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * The LinkedHashSet drops duplicate URLs while keeping their configured order, and the array
	 * returned holds just the unique URLs.
	 */
	private static String[] getImportedCss() {
		Set<String> urls = new LinkedHashSet<String>();
		
		WebAttrProvider provider = (WebAttrProvider) StableFactory.createNewObject("ReportWebAttr");
		
		WebAttrProvider globalAttribute = (WebAttrProvider) ConfigManager.getInstance().getGlobalAttribute(provider.getClass());

		int size = 0;
		
		// size is assigned inside the condition. It stays 0 when there is no global attribute or
		// no imports, and the array is empty.
		if (globalAttribute != null && (size = globalAttribute.getCSSImportCount()) > 0) {
			for (int i = 0; i < size; i++) {
				urls.add(globalAttribute.getCSSImport(i));
			}
		}

		return urls.toArray(new String[urls.size()]);
	}
	
	private static String[] getImportedJs() {
		Set<String> urls = new LinkedHashSet<String>();
		
		// The provider instance only supplies the class used as the key for the global attribute
		// lookup.
		WebAttrProvider provider = (WebAttrProvider) StableFactory.createNewObject("ReportWebAttr");
		
		WebAttrProvider globalAttribute = (WebAttrProvider) ConfigManager.getInstance().getGlobalAttribute(provider.getClass());

		int size = 0;

		// As in getImportedCss, size is assigned inside the condition and duplicates are dropped
		// by the set.
		if (globalAttribute != null && (size = globalAttribute.getJSImportCount()) > 0) {
			for (int i = 0; i < size; i++) {
				urls.add(globalAttribute.getJSImport(i));
			}
		}

		return urls.toArray(new String[urls.size()]);
	}

	// 生成参数面板配置，返回是否立即执行元素表单
	private static boolean dealWithPara(Form form2Show, Repository r,
			Calculator calculator, Map<String, Object> map, FormSessionIDInfor si,
			String sessionId) throws JSONException {
		JSONObject paraConfig = form2Show.createParaJSONConfig(r, calculator);
		
		boolean paraDisplay = paraConfig.optBoolean("paraDisplay");

		// With no panel shown, the form executes at once. With a panel shown, it executes only
		// when delayDisplayContent is false; for example, paraDisplay=true and
		// delayDisplayContent=true gives false.
		boolean executeNow = paraDisplay ? !paraConfig.optBoolean("delayDisplayContent") : true;
		
		// Without a displayed panel, the template still gets a paraConfig key, holding an empty
		// object.
		map.put("paraConfig", paraDisplay ? paraConfig : JSONObject.EMPTY);
		
		if (executeNow) {// 没有参数面板或者是参数内容类型不需要延时显示时就立即执行元素表单
			form2Show.executeElementCases(r.getHttpServletRequest(), si, getPara4EC(si, form2Show));
			
			// The session namespace is pushed only after the element cases run, and only on the
			// immediate path, so the later content config sees session values only then.
			calculator.pushNameSpace(SessionIDInfor.asNameSpace(sessionId));
		}
		return executeNow;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> getPara4EC(FormSessionIDInfor si, Form form2Show) {
		Map<String, Object> parasMap = si.getParameterMap4Execute();
		
		Map<String, Object> currentMap = form2Show.getWidgetDefaultValueMap();
		
		// For example, defaults {a=1, b=2} and execution parameters {a=5} give {a=5, b=2}.
		currentMap.putAll(parasMap); // 执行参数覆盖控件默认值
		
		return currentMap;
	}

	private static void noCache(HttpServletResponse res) {
		res.setHeader("Pragma", "No-cache");
		res.setHeader("Cache-Control", "no-cache, no-store");
		// A negative date header puts the expiry before the epoch, so the page counts as already
		// expired alongside the no-cache headers.
		res.setDateHeader("Expires", -10);
	}

	/**
	 * A new calculator is made on each call, with the form stored under the TableDataSource key.
	 */
	private static Calculator mixCalculate2Form(Form form2Show) {
		Calculator c = Calculator.createCalculator();
		c.setAttribute(TableDataSource.class, form2Show);
		return c;
	}
	
	private static void formExecuteLogRecord(FormSessionIDInfor si, long startTime, long endTime, Map<String, Object> paraMap, String sql){
		// The session is set on FRLogManager before the record is made.
		FRLogManager.setSession(si);
		
		try{
			String parameters = FRLogger.createParamString(paraMap);
			
			ExecuteInfo ei = new ExecuteInfo(parameters, endTime - startTime, sql);

			FRContext.getLogger().getRecordManager().recordExecuteInfo(si.getBookPath(), DeclareRecordType.EXECUTE_TYPE_FORM, ei);			
		}catch (Throwable e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			
			FRContext.getLogger().log(Level.WARNING, "RecordManager error. Record is close.");
		}
	}
}
