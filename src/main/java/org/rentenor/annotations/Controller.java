package org.rentenor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca la classe com a Controller
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Controller {

	/**
	 * Path principal del controlador.
	 * 
	 * @return el path principal del controlador
	 */
	String path();

	/**
	 * Nom per identificar internament a l'aplicació.
	 * 
	 * @return el nom intern del controlador.
	 */
	String name();

	/**
	 * Scope del controlador. Per defecte és Request.
	 */
	ControllerScope scope() default ControllerScope.REQUEST;

}
