/*
 * Pairs a filter class with one of its methods, invoked on a new instance per call.
 */
package org.rentenor.core;

import java.lang.reflect.Method;

public class FilterMap {
	private Class<?> filter;
	private Method method;

	public FilterMap(Class<?> filter, Method method) {
		this.filter = filter;
		this.method = method;
	}

	public Class<?> getFilter() {
		return filter;
	}

	public Method getMethod() {
		return method;
	}
}
