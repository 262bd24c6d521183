package org.rentenor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Accions i els seus mètodes que es permeten.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface FilterAction {

	/**
	 * Controlador permès.
	 * 
	 * @return el controlador de l'acció
	 */
	Class<?> controller();
	
	/**
	 * Mètodes del controlador permesos
	 */
	String[] methods() default {};
}
