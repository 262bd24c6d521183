package org.rentenor.core;

import java.lang.reflect.Method;

import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;

/**
 * Mapa amb dades de l'acció (controlador, mètode, controlador...).
 */
public class ActionMap {
	
	/**
	 * Nom intern del controlador.
	 */
	private String controllerName;
	
	/**
	 * El controlador.
	 */
	private Class<?> controller;
	
	/** 
	 * El mètode de l'acció.
	 */
	private Method method;

	/**
	 * Constructor que emplena les dades.
	 * 
	 * @param controllerName nom del controlador.
	 * @param controller controlador.
	 * @param method mètode de l'acció.
	 */
	public ActionMap(String controllerName, Class<?> controller, Method method) {
		super();
		this.controllerName = controllerName;
		this.controller = controller;
		this.method = method;
	}

	/**
	 * Retorna si l'scope del controlador és Session.
	 */
	public boolean isSessionScope()
	{
		// Reads the annotation on each call instead of storing the scope at construction.
		Controller aController = controller.getAnnotation(Controller.class);
		
		// Without a Controller annotation the controller is treated as not session-scoped.
		return (aController != null)? aController.scope().equals(ControllerScope.SESSION):false; 
	}
	
	/**
	 * Retorna si l'scope del controlador és Request.
	 */
	public boolean isRequestScope()
	{
		Controller aController = controller.getAnnotation(Controller.class);
		
		// Without a Controller annotation the controller is treated as request-scoped, matching
		// the annotation's default.
		return (aController != null)? aController.scope().equals(ControllerScope.REQUEST):true; 
	}
	
	/**
	 * @return the controllerName
	 */
	public String getControllerName() {
		return controllerName;
	}

	/**
	 * @return the controller
	 */
	public Class<?> getController() {
		return controller;
	}

	/**
	 * @return the method
	 */
	public Method getMethod() {
		return method;
	}
	
	
}
