/*
 * Turns raw request parameter values into typed Java values, and reads values back out for JSP
 * pages. The scalar readers fall back to a default, while getParameterObject maps a String or
 * String array onto one of the wrapper, Date or array types listed by isJavaObject.
 * getParameterJavabean applies that conversion field by field and recurses for nested beans.
 * getProperty walks a dotted property path, and getExpressionValue uses it to resolve #{...} text
 * against page attributes, session controllers or the message bundle. Dates travel as millisecond
 * strings in both directions.
 */
package org.rentenor.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.rentenor.core.ApplicationConfiguration;
import org.rentenor.core.ApplicationController;
import org.rentenor.core.RequestContext;
import org.rentenor.exceptions.ParameterCastException;

public class ParameterUtil {

	/**
	 * Matched exactly and case-sensitively, so "True" or "yes" are not true.
	 */
	public static String[] TRUE_PATTERNS = {"true", "y", "s"};
	
	public static boolean getBoolean(String param) {
		return getBoolean(param, false);
	}
	
	/**
	 * Only a match against TRUE_PATTERNS can give true, and any other text yields defValue, so
	 * getBoolean("false", true) returns true.
	 */
	public static boolean getBoolean(String param, boolean defValue) {
		if(param == null)
			return defValue;
		
		for(String pattern: TRUE_PATTERNS) {
			if(pattern.equals(param))
				return true;
		}
		return defValue;
	}
	
	public static int getInteger(String param) {
		return getInteger(param, 0);
	}
	
	/**
	 * Unparsable text such as "12a" or "1.5" returns defValue instead of throwing.
	 */
	public static int getInteger(String param, int defValue) {
		if(param == null)
			return defValue;
		
		try {
			return Integer.parseInt(param);
		} catch(Exception e) {
			return defValue;
		}
	}
	
	public static float getFloat(String param) {
		return getFloat(param, 0f);
	}
	
	/**
	 * Unparsable text returns defValue, and Float.parseFloat trims surrounding spaces, so " 2.5 "
	 * gives 2.5.
	 */
	public static float getFloat(String param, float defValue) {
		if(param == null)
			return defValue;
		
		try {
			return Float.parseFloat(param);
		} catch(Exception e) {
			return defValue;
		}
	}
	
	/**
	 * Returns null for a null parameter, an empty String, or a paramType not handled below. Scalar
	 * targets expect a String, while array targets accept an Object[] of Strings or a single
	 * String, which becomes a one-element array: "7" as Integer[] gives [7]. A parse failure, or
	 * an array where a String is expected, is rethrown as ParameterCastException.
	 */
	public static Object getParameterObject(Class<?> paramType, Object param) throws ParameterCastException {
		Object value = null;
		
		// An empty String counts as absent, while an array value goes on to conversion even when
		// it is empty.
		if(param != null && (!(param instanceof String) || !"".equals(param))) {
			try {
				if(paramType.equals(Integer.class)) {
					value = Integer.parseInt((String)param);
				} else if(paramType.equals(String.class)) {
					value = (String)param;
				} else if(paramType.equals(Float.class)) {
					value = Float.parseFloat((String)param);
				} else if(paramType.equals(Boolean.class)) {
					// Text outside TRUE_PATTERNS, "false" included, converts to false rather than
					// failing.
					value = getBoolean((String)param);
				} else if(paramType.equals(Double.class)) {
					value = Double.parseDouble((String)param);
				} else if(paramType.equals(Long.class)) {
					value = Long.parseLong((String)param);
				} else if(paramType.equals(Date.class)) {
					// The text is read as milliseconds since the epoch, so "0" gives the epoch
					// instant; getExpressionValue writes Dates back in this form.
					value = new Date(Long.parseLong((String)param));
				} else if(paramType.equals(Integer[].class)) {
					// With an array, ArrayUtil parses each element's string form, so {"1", "2"}
					// gives [1, 2].
					if(param instanceof Object[])
						value = ArrayUtil.toIntegerArray((Object[])param);
					else 
						value = new Integer[]{Integer.parseInt((String)param)};
				} else if(paramType.equals(String[].class)) {
					if(param instanceof Object[])
						value = ArrayUtil.toStringArray((Object[])param);
					else
						value = new String[]{(String)param};
				} else if(paramType.equals(Float[].class)) {
					if(param instanceof Object[]) {
						Object[] paramArray = (Object[])param;
						Float[] floatArray = new Float[paramArray.length];
						int cont = 0;
						for(Object o: paramArray) {
							// A non-String element makes this cast fail, which the
							// ClassCastException handler reports.
							floatArray[cont++] = Float.parseFloat((String)o);
						}
						value = floatArray;
					} else
						value = new Float[]{Float.parseFloat((String)param)};
				} else if(paramType.equals(Boolean[].class)) {
					if(param instanceof Object[]) {
						Object[] paramArray = (Object[])param;
						Boolean[] booleanArray = new Boolean[paramArray.length];
						int cont = 0;
						for(Object o: paramArray) {
							booleanArray[cont++] = getBoolean((String)o);
						}
						value = booleanArray;
					} else
						value = new Boolean[]{getBoolean((String)param)};
				} else if(paramType.equals(Double[].class)) {
					if(param instanceof Object[]) {
						Object[] paramArray = (Object[])param;
						Double[] doubleArray = new Double[paramArray.length];
						int cont = 0;
						for(Object o: paramArray) {
							doubleArray[cont++] = Double.parseDouble((String)o);
						}
						value = doubleArray;
					} else
						value = new Double[]{Double.parseDouble((String)param)};
				} else if(paramType.equals(Long[].class)) {
					if(param instanceof Object[]) {
						Object[] paramArray = (Object[])param;
						Long[] longArray = new Long[paramArray.length];
						int cont = 0;
						for(Object o: paramArray) {
							longArray[cont++] = Long.parseLong((String)o);
						}
						value = longArray;
					} else
						value = new Long[]{Long.parseLong((String)param)};
				} else if(paramType.equals(Date[].class)) {
					if(param instanceof Object[]) {
						Object[] paramArray = (Object[])param;
						Date[] dateArray = new Date[paramArray.length];
						int cont = 0;
						for(Object o: paramArray) {
							dateArray[cont++] = new Date(Long.parseLong((String)o));
						}
						value = dateArray;
					} else
						value = new Date[]{new Date(Long.parseLong((String)param))};
				}
			} catch (NumberFormatException e) {
				// The message shows the raw parameter; for an array this is the array's default
				// toString, not its elements.
				throw new ParameterCastException("Error de format al convertir el paràmetre '" + param + "' a " + paramType.getName());
			} catch (ClassCastException e) {
				throw new ParameterCastException("Error al convertir el paràmetre '" + param + "' a tipus " + paramType.getName());
			}
		}
		return value;
	}
	
	/**
	 * The types that getParameterObject converts from one request parameter.
	 */
	public static boolean isJavaObject(Class<?> paramType) {
		if(paramType.equals(Integer.class) ||
				paramType.equals(String.class) ||
				paramType.equals(Boolean.class) ||
				paramType.equals(Boolean[].class) ||
				paramType.equals(Long.class) ||
				paramType.equals(Float.class) ||
				paramType.equals(Double.class) ||
				paramType.equals(Date.class) ||
				paramType.equals(Integer[].class) ||
				paramType.equals(String[].class) ||
				paramType.equals(Long[].class) ||
				paramType.equals(Float[].class) ||
				paramType.equals(Double[].class) ||
				paramType.equals(Date[].class)
				) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fills a bean from dotted request parameters, for example "user.name" for field name of bean
	 * "user". Only declared fields are read, not inherited ones. The type needs a public no-arg
	 * constructor. Primitive fields are converted as their wrapper type. Fields of types that
	 * isJavaObject rejects are built recursively with a longer prefix, only when the request has
	 * parameters under that prefix, so a self-referencing type stops where the parameters end.
	 */
	public static Object getParameterJavabean(Class<?> paramType, String paramName, RequestContext request) throws IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, ParameterCastException {
		Object o = paramType.getConstructor().newInstance();
		
		for(Field field: paramType.getDeclaredFields()) {
			Object fieldValue = null;
			// An int field is looked up as Integer, so the same conversion table serves both
			// primitives and wrappers.
			Class<?> fieldType = field.getType().isPrimitive() ? MethodUtils.getPrimitiveWrapper(field.getType()) : field.getType();
			if(field.getType().isPrimitive() || isJavaObject(fieldType)) {
				Object auxValue = request.getParameter(paramName + "." + field.getName());
				fieldValue = getParameterObject(fieldType, auxValue);
			} else if(!request.getControllerParameters(paramName + "." + field.getName()).isEmpty()) {
				// The prefix grows by one segment per level, so field address of bean user reads
				// parameters under "user.address".
				fieldValue = getParameterJavabean(field.getType(), paramName + "." + field.getName(), request);
			}
			// A null value, from an absent or empty parameter or an unhandled type, leaves the
			// field as the constructor set it.
			if(fieldValue != null) { 
				BeanUtils.setProperty(o, field.getName(), fieldValue);
			}
		}
		return o;
	}
	
	/**
	 * Splits the path on dots and reads each segment from the previous result, so "address.city"
	 * on a user reads its address and then that address's city through PropertyUtils. Once a
	 * segment yields null, the rest are skipped and null is returned.
	 */
	public static Object getProperty(Object bean, String propertyName) throws NoSuchMethodException {
		Object property = bean;
		String[] elementsTree = propertyName.split("\\.");
		for(int i=0; i < elementsTree.length ; i++) {
			if(property != null) {
				try {
					property = PropertyUtils.getProperty(property, elementsTree[i]);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including an exception thrown inside a getter, surfaces as
					// NoSuchMethodException naming the object reached so far.
					throw new NoSuchMethodException("L'atribut '" + property + "' no té la propietat '" + elementsTree[i] + "' o no és accessible.");
				}
			}
		}
		return property;
	}

	/**
	 * Resolves three shapes of text: a #{...} value expression, a message expression over the
	 * locale bundle, or plain text, which is returned as given. Neither expression kind returns
	 * null, because a missing value becomes an empty String.
	 */
	@SuppressWarnings("unchecked")
	public static Object getExpressionValue(String expression, PageContext pageContext) throws JspException {
		if(PatternUtil.isJewelExpression(expression)) {
			String elementsName = PatternUtil.getExpression(expression);
			
			Object bean = null;
			// Primero se mira si el elemento se encuentra en el contexto
			if(elementsName.contains(".")) {
				String[] elementsChain = elementsName.split("\\.");
				String beanName = elementsChain[0];
				
				// findAttribute searches page, request, session and application scope in that
				// order.
				bean = pageContext.findAttribute(beanName);
				if(bean == null) {
					// Sinó, se mira si es un SessionController
					Map<String, Object> sessionControllers = (Map<String, Object>)pageContext.getSession().getAttribute(JewelConstants.SESSION_CONTROLLERS_KEY);
					if(sessionControllers != null && sessionControllers.containsKey(beanName))
						bean = sessionControllers.get(beanName);
					else {
						// No hay ninguno en la sesión
						Class<?> controllerClass = ApplicationController.getInstance().getSessionControllerClass(beanName);
						// When no controller class is found, the bean stays null and the
						// expression renders as an empty String.
						if(controllerClass != null) {
							try {
								// Creamos un nuevo SessionController
								bean = controllerClass.newInstance();
								// The map is created on first use and stored back in the session,
								// so later expressions in the same session reuse this controller
								// instead of building a new one.
								if(sessionControllers == null)
									sessionControllers = new ConcurrentHashMap<String, Object>();
								sessionControllers.put(beanName, bean);
								pageContext.getSession().setAttribute(JewelConstants.SESSION_CONTROLLERS_KEY, sessionControllers);
							} catch (Exception e) {
								e.printStackTrace();
								throw new JspException("No s'ha pogut crear el controlador de sessi\u00f3 '" + beanName + "'", e);
							}
						}
					}
				}
				if(bean != null) {
					try {
						// Starts at 1 because element 0 named the bean itself; each further
						// segment is one property step, so #{cart.total} reads total from the
						// cart.
						for(int i=1; i < elementsChain.length; i++) {
							bean = ParameterUtil.getProperty(bean, elementsChain[i]);
						}
					} catch (NoSuchMethodException e) {
						throw new JspException(e);
					} 
				}
			} else {
				bean = pageContext.findAttribute(elementsName);
			}
			
			// Si bean es null, fuera la expresión.
			if(bean == null)
				bean = "";
			else if(bean instanceof Date) {
				// Dates render as epoch milliseconds, the form getParameterObject parses back.
				bean = ((Date)bean).getTime();
			}
			return bean;
		} else if(PatternUtil.isJewelMessageExpression(expression)) {
			ApplicationConfiguration config = ApplicationConfiguration.getInstance();
			// The bundle is read from the request attribute named by the locale configuration's
			// messages variable; if it is absent, PatternUtil yields the key wrapped in &lt; &gt;
			// instead of a message.
			ResourceBundle rb = (ResourceBundle) pageContext.getRequest().getAttribute(config.getLocaleConfig().getMessagesVariable());

			String value = PatternUtil.getMessageExpression(expression, rb);
			// getMessageExpression gives null when the text lacks the messages-variable form,
			// which renders as an empty String.
			return value == null ? "" : value;
		}
		
		// Se trata de un texto directo.
		return expression;
	}
}
