package org.rentenor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca el mètode com a acció del controlador.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {

	/**
	 * Path de l'acció
	 */
	String path();

	/**
	 * Paràmetres que tenim que passar a l'acció
	 */
	String[] params();
}
