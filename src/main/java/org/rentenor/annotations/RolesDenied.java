package org.rentenor.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indica els rols que no tenen permès l'accés a l'acció.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RolesDenied {

	/**
	 * Rols que no tenen accés.
	 * 
	 * @return rols que no tenen accés
	 */
	String[] roles();
}
