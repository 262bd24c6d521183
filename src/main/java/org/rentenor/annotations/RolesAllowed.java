package org.rentenor.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indica els rols permesos.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RolesAllowed {

	/**
	 * Rols que tenen accés.
	 * @return rols
	 */
	String[] roles();
}
