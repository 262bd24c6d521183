/*
 * Test controller mounted at /prova. Its fitxa action takes two path segments and four request
 * parameters and stores all six arguments for the tests to read. Its privada action is restricted
 * by allowed and denied roles.
 */
package com.rentenor.test.core;

import java.util.Date;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.RolesAllowed;
import org.rentenor.annotations.RolesDenied;
import org.rentenor.core.ModelAndView;
import org.rentenor.example.javabean.FiltreEmpleats;

/**
 * Controlador de prova: guarda els arguments que rep cada acció.
 */
@Controller(name = "prova", path = "/prova")
public class ProvaController {

	/**
	 * Holds only the arguments of the latest fitxa call, since each call replaces the array.
	 */
	public static Object[] arguments;

	@Action(path = "/fitxa/#{id}/#{codi}", params = { "quantitat", "valors", "data", "filtre" })
	public ModelAndView fitxa(Integer id, String codi, Long quantitat, Integer[] valors, Date data,
			FiltreEmpleats filtre) {
		arguments = new Object[] { id, codi, quantitat, valors, data, filtre };
		return new ModelAndView(null, "fitxa", null, null);
	}

	@Action(path = "/privada", params = {})
	@RolesAllowed(roles = { "jewel_admin", "cap" })
	@RolesDenied(roles = { "cap" })
	public ModelAndView privada() {
		return new ModelAndView(null, "privada", null, null);
	}
}
