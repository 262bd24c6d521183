/*
 * Maps the application's entry page: the index action returns the "index" Tiles view with no model
 * and no messages, and it has no role restriction.
 */
package org.rentenor.example.action;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.dispatchers.TilesResultDispatcher;

@Controller(name = "principalController", path = "/principal", scope = ControllerScope.REQUEST)
public class PrincipalController {

	//Punt d'entrada de l'aplicacio
	//acces: {server}/principal/index
	@Action(path = "/index", params = { })
	public ModelAndView index(){			
		return new ModelAndView(null, "index", TilesResultDispatcher.class, null);
	}	
}
