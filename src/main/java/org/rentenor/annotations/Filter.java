package org.rentenor.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Filtres a emprar en una acció.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Filter {

	/**
	 * Indica només les accions que s'han de filtrar.
	 * @return llistat d'accions a filtrar.
	 */
	FilterAction[] onlyActions() default {};
	
	/**
	 * Indica totes les accions excepte les que s'indiquin.
	 * 
	 * @return llistat d'accions a excloure.
	 */
	FilterAction[] excludedActions() default {};
}
