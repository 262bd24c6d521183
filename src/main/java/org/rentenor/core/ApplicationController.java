/*
 * Drives the framework's request flow as a lazily created singleton. configure must run first: it
 * loads ApplicationConfiguration from web.xml and the framework config file, then builds and
 * configures the action, view and filter managers. execute turns the request URL into an ActionMap
 * and runs the pre-filters. It then checks the role annotations, obtains a controller (either
 * reused from the session or newly built), assembles the arguments, invokes the action method,
 * runs the post-filters and returns its ModelAndView. dispatch and dispatchErrorPage render
 * results or errors through a ResultDispatcher supplied by the ViewManager.
 */
package org.rentenor.core;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.rentenor.annotations.Action;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.annotations.RolesAllowed;
import org.rentenor.annotations.RolesDenied;
import org.rentenor.core.dispatchers.JspResultDispatcher;
import org.rentenor.core.dispatchers.TilesResultDispatcher;
import org.rentenor.exceptions.ActionDeniedException;
import org.rentenor.exceptions.InvalidParameterActionException;
import org.rentenor.exceptions.NoActionFoundException;
import org.rentenor.exceptions.ParameterCastException;
import org.rentenor.exceptions.ResultDispatchException;
import org.rentenor.exceptions.TokenException;
import org.rentenor.exceptions.UndefinedActionException;
import org.rentenor.util.ParameterUtil;
import org.rentenor.util.PatternUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationController {
	
	private static final Logger _log = LoggerFactory.getLogger(ApplicationController.class);
	private static ApplicationController _instance = null;
	private ActionManager actionMgr;
	private ViewManager viewMgr;
	private FilterManager filterMgr;
	private ApplicationConfiguration config;
	
	private ApplicationController() {
	}
	
	/**
	 * Synchronized, so concurrent first calls cannot create two controllers.
	 */
	public synchronized static ApplicationController getInstance() {
		if (_instance == null)
			_instance = new ApplicationController();
		
		return _instance;
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	public void configure(ServletContext servletContext, String configFilename) throws ServletException {
		config = ApplicationConfiguration.getInstance();
		
		// web.xml is opened first, so when the config file is missing it must be closed before the
		// exception is thrown.
		InputStream webFile = servletContext.getResourceAsStream("/WEB-INF/web.xml");
		if (webFile == null)
			throw new ServletException("No s'ha trobat l'arxiu web.xml");
		
		InputStream configFile = servletContext.getResourceAsStream(configFilename);
		if (configFile == null) {
			try {
				webFile.close();
			} catch (IOException e) {
				throw new ServletException(e);
			}
			throw new ServletException("No s'ha trobat l'arxiu de configuraci\u00f3 del framework. " +
					"Ha de crear l'arxiu 'jewel-config.xml' dins la carpeta WEB-INF o b\u00e9 " +
					"especificar on es troba l'arxiu al par\u00e0metre inicial del servlet 'org.rentenor.CONFIG_FILE'.");
		}
		
		// The finally block closes both streams whether or not parsing succeeded; any failure is
		// rethrown as a ServletException.
		try {
			config.configure(configFile, webFile);
		} catch (Exception e) {
			throw new ServletException(e);
		} finally {
			try {
				configFile.close();
			} catch (IOException e) {
				throw new ServletException(e);
			}
			try {
				webFile.close();
			} catch (IOException e) {
				throw new ServletException(e);
			}
		}
		
		_log.info(config.toString());
		
		// The managers are created only after the configuration has loaded without error, and they
		// are configured in this order.
		actionMgr = new ActionManager();
		actionMgr.configure(servletContext);
		
		viewMgr = new ViewManager();
		viewMgr.configure(servletContext);
		
		filterMgr = new FilterManager();
		filterMgr.configure(servletContext);
	}

	//FLUX PRINCIPAL
	public void dispatch(ModelAndView mav, ServletRequest req, ServletResponse resp) throws ResultDispatchException {
		if (mav == null)
			throw new ResultDispatchException("No s'ha trobat cap model ni vista", new NullPointerException("ModelAndView"));
		
		// The dispatcher is chosen by the result type that the action put into the ModelAndView.
		ResultDispatcher resultDispatcher = viewMgr.getResultDispatcher(mav.getResultType());
		resultDispatcher.dispatch(mav, req, resp);
	}
	
	public void dispatchErrorPage(Exception e, ServletRequest req, ServletResponse resp) throws ResultDispatchException {
		ResultDispatcher resultDispatcher = null;
		String errorPage = null;
		
		// In debug mode, an HTML trace is written straight to the response and the configured
		// error page is skipped. The loop prints each throwable's stack frames, then steps to its
		// cause and prints a "Caused by" header with that cause's message, if any, until the chain
		// ends.
		if (config.isDebug()) {
			try {
				resp.setContentType("text/html");
				resp.getWriter().println("<html><head><title>Jewel Error Page</title></head><body>");
				resp.getWriter().println("<h1>Error</h1>");
				resp.getWriter().println("<p>" + e.getMessage() + "</p>");
				resp.getWriter().println("<h2>StackTrace</h2>");
				Throwable cause = e;
				while (cause != null) {
					resp.getWriter().println("<p style=\"margin-left:25px;\">");
					for (StackTraceElement st : cause.getStackTrace())
							resp.getWriter().println(st.toString() + "<br />");
					resp.getWriter().println("</p>");
					
					cause = cause.getCause();
					if (cause != null) {
						resp.getWriter().println("<p>Caused by:");
						if (cause.getMessage() != null)
							resp.getWriter().println("<br />" + cause.getMessage());
						resp.getWriter().println("</p>");
					}
				}
				resp.getWriter().println("<hr/>");
				resp.getWriter().println("<p>Pot deshabilitar aquesta p\u00e0gina canviant la configuraci\u00f3 del 'debug-mode' a l'arxiu de configuraci\u00f3 de Jewel.</p>");
				resp.getWriter().println("</body></html>");
				resp.getWriter().close();
				
				return;
			} catch (IOException ex) {
				throw new ResultDispatchException("No s'ha pogut presentar la vista per l'error " + e, ex);
			}
		}
		
		// The comparison is case-sensitive. Any other value, including null, falls back to the JSP
		// dispatcher with a null error page.
		if ("TILES".equals(config.getErrorPageType())) {
			resultDispatcher = viewMgr.getResultDispatcher(TilesResultDispatcher.class);
			errorPage = config.getErrorPage();
		} else if ("JSP".equals(config.getErrorPageType())) {
			resultDispatcher = viewMgr.getResultDispatcher(JspResultDispatcher.class);
			errorPage = config.getErrorPage();
		} else {
			resultDispatcher = viewMgr.getResultDispatcher(JspResultDispatcher.class);
		}
		
		resultDispatcher.dispatchError(e, errorPage, req, resp);
	}
	
	public ModelAndView execute(RequestContext ctx) throws NoActionFoundException, InvalidParameterActionException, UndefinedActionException, ActionDeniedException, TokenException, ParameterCastException {
		String urlPattern = config.getServletUrlPattern().replace("/*", "");
		urlPattern = urlPattern.replace("*", "");
		// Un mapatge per prefix només es treu del principi de la ruta
		String sAction = ctx.getUrl().startsWith(urlPattern) ? ctx.getUrl().substring(urlPattern.length()) : ctx.getUrl().replace(urlPattern, "");
		
		ActionMap action = actionMgr.getAction(sAction);
		Object controlador;
		
		// filtres
		filterMgr.executePreFilters(ctx, action);
		
		// security check
		boolean denied = false;
		// RolesAllowed denies access unless the user has at least one listed role. RolesDenied is
		// checked afterwards and can deny a user already allowed: with allowed {admin, user} and
		// denied {guest}, a user in both "user" and "guest" is denied.
		if (action.getMethod().isAnnotationPresent(RolesAllowed.class)) {
			denied = true;
			for (String role : action.getMethod().getAnnotation(RolesAllowed.class).roles()) {
				if (ctx.getRequest().isUserInRole(role)) {
					denied = false;
					break;
				}
			}
		}
		if (action.getMethod().isAnnotationPresent(RolesDenied.class)) {
			for (String role : action.getMethod().getAnnotation(RolesDenied.class).roles()) {
				if (ctx.getRequest().isUserInRole(role)) {
					denied = true;
					break;
				}
			}
		}
		
		if (denied) {
			throw new ActionDeniedException("L'acci\u00f3 " + sAction + " no est\u00e0 permesa per l'usuari");
		} else {
			// instancia el controlador
			if (action.isSessionScope() && ctx.getSessionControllers().get(action.getControllerName()) != null) {
				controlador = ctx.getSessionControllers().get(action.getControllerName());
				
				Map<String, Object> controllerParams = ctx.getControllerParameters(action.getControllerName());  
				for (Entry<String, Object> param : controllerParams.entrySet()) {
					// Skips any key with a "class" segment in any letter case, for example
					// "bean.Class" or "x['class']".
					if (isClassProperty(param.getKey())) {
						_log.error("No es pot escriure la propietat '" + param.getKey() + "' del controlador '" + action.getControllerName() + "'");
						continue;
					}
					if (param.getKey().contains(".")) {
						// The key is split at the first dot, so "user.address.city" becomes bean
						// "user" and property "address.city".
						String beanName = param.getKey().substring(0, param.getKey().indexOf("."));
						String propertyName = param.getKey().substring(param.getKey().indexOf(".")+1);
						try {
							Object bean = BeanUtils.getProperty(controlador, beanName);
							if (bean != null) {
								bean = ParameterUtil.getProperty(bean, propertyName);
								BeanUtils.setProperty(bean, propertyName, param.getValue());
							} else
								_log.error("No es pot escriure la propietat '" + param.getKey() + "' del controlador '" + action.getControllerName() + "'");
						} catch (Exception e) {
							_log.error("No es pot escriure la propietat '" + param.getKey() + "' del controlador '" + action.getControllerName() + "'", e);
						}
					} else {
						try {
							BeanUtils.setProperty(controlador, param.getKey(), param.getValue());
						} catch (Exception e) {
							_log.error("No es pot escriure la propietat '" + param.getKey() + "' del controlador '" + action.getControllerName() + "'", e);
						}
					}
				}
			} else {
				try {
					// Otherwise, a new instance is built through the public no-argument
					// constructor. It is stored in the session only for session scope. Any failure
					// is reported as NoActionFoundException.
					Class<?> controllerClass = Class.forName(action.getController().getName());
					Constructor<?> constructor = controllerClass.getConstructor();
				    controlador = constructor.newInstance();
				    if (action.isSessionScope())
				    	ctx.addSessionController(action.getControllerName(), controlador);
				} catch (Exception e) {
					throw new NoActionFoundException("No s'ha pogut instanciar el controlador '" + action.getControllerName() + "'", e);
				}
			}
			
			// recull els parametres
			Object[] methodParams = getActionArguments(ctx, sAction, action);
			
			// executa l'acció
			ModelAndView mav = null;
			try {
				// A return value that is not a ModelAndView yields null. If invocation fails, the
				// exception is wrapped and the post-filters do not run.
				Object o = action.getMethod().invoke(controlador, methodParams);
				
				if (o instanceof ModelAndView)
					mav = (ModelAndView) o;
			} catch (Exception e) {
				throw new UndefinedActionException("S'ha produ\u00eft un error al invocar l'acci\u00f3 " + sAction, e);
			}
			
			// filtres
			filterMgr.executePostFilters(ctx, action);
			
			return mav;
		}
	}
	
	/**
	 * Returns null unless the expression is a framework expression whose inner name contains a
	 * dot. The name is split at the first dot, so "Users.list" asks the ActionManager for class
	 * "Users" and method "list".
	 */
	public String getPattern(String expression) {
		
		if (!PatternUtil.isJewelExpression(expression))
			return null;
		
		String pattern = null;
		String completeName = PatternUtil.getExpression(expression);
		
		if (completeName != null && completeName.contains(".")) {
			String className = completeName.substring(0, completeName.indexOf("."));
			String methodName = completeName.substring(completeName.indexOf(".")+1, completeName.length());
			
			pattern = actionMgr.getPattern(className, methodName);
		}
		
		return pattern;
	}
	
	public String getServletUrlPattern() {
		return config.getServletUrlPattern();
	}
	
	/**
	 * True exactly when the ActionManager resolves the URL without throwing
	 * NoActionFoundException.
	 */
	public boolean validateAction(String url) {
		try {
			actionMgr.getAction(url);
			return true;
		} catch (NoActionFoundException e) {
			return false;
		}
	}
	
	public Class<?> getSessionControllerClass(String controllerName) {
		return actionMgr.getControllerClass(controllerName, ControllerScope.SESSION);
	}
	
	// METODES PRIVATS
	private static boolean isClassProperty(String propertyName) {
		for (String part : propertyName.split("[.\\[\\]()'\"]")) {
			if ("class".equalsIgnoreCase(part.trim()))
				return true;
		}
		return false;
	}
	
	/**
	 * Fills the method's arguments in order: first one per path expression, then one per name in
	 * the annotation's params. The index continues across both loops. Method parameters beyond
	 * those counts stay null.
	 */
	private Object[] getActionArguments(RequestContext ctx, String sAction, ActionMap action) throws InvalidParameterActionException, ParameterCastException {
		Class<?>[] actionTypes = action.getMethod().getParameterTypes();
		Object[] methodParams = new Object[actionTypes.length];
		Object param;
		
		Action actionAnnotation = action.getMethod().getAnnotation(Action.class);
		
		//Path, només Integer o String
		Map<String, String> paramsDeclared = PatternUtil.getExpressionsUrl(actionAnnotation.path(), sAction.substring(sAction.indexOf('/',1)));
		
		// Application mapping
		int cont = 0;
		List<String> expressions = PatternUtil.getExpressions(actionAnnotation.path());
		for (String s : expressions) {
			Class<?> paramType = actionTypes[cont];
			param = null;
			
			// Path values are text, so only Integer and String parameters can receive them.
			if (!paramType.equals(Integer.class) && !paramType.equals(String.class))
				throw new InvalidParameterActionException("El par\u00e0metre " + cont + " del m\u00e8tode " + action.getController().getCanonicalName() + "." +
						action.getMethod().getName() + " \u00e9s de tipus " + paramType.getCanonicalName() + ", per\u00f2 a la URL nom\u00e9s es poden passar " +
						"par\u00e0metres Integer o String.");
			
			param = ParameterUtil.getParameterObject(paramType, paramsDeclared.get(s));
			methodParams[cont++] = param;
		}
		
		// HTTP parameters
		for (String paramName : actionAnnotation.params()) {
			Class<?> paramType = actionTypes[cont];
			param = null;
			Object paramValue = null;
			
			try {
				// Simple Java types are converted from the single request parameter of that name.
				// Other types are built as a JavaBean by ParameterUtil from the request context.
				if (ParameterUtil.isJavaObject(paramType)) {
					paramValue = ctx.getParameter(paramName);
					param = ParameterUtil.getParameterObject(paramType, paramValue);
				} else {
					param = ParameterUtil.getParameterJavabean(paramType, paramName, ctx);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new InvalidParameterActionException("El par\u00e0metre " + paramName + " del m\u00e8tode " + action.getController().getCanonicalName() + "." +
						action.getMethod().getName() + " \u00e9s de tipus " + paramType.getCanonicalName() + " per\u00f2 s'ha rebut el valor " + 
						paramValue + " de tipus " + (paramValue!=null? paramValue.getClass().getCanonicalName() : "undefined"));
			}
			
			methodParams[cont++] = param;
		}
		
		return methodParams;
	}

}
