/*
 * Serves the empleat listing, detail and card pages, none of which carry a @RolesAllowed
 * annotation. The list and detail views go through Tiles. The card is looked up by employee code
 * and rendered by the JSP dispatcher from a direct page path instead of a Tiles definition.
 */
package org.rentenor.example.action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.dispatchers.JspResultDispatcher;
import org.rentenor.core.dispatchers.TilesResultDispatcher;
import org.rentenor.example.javabean.FiltreEmpleats;
import org.rentenor.example.persistence.Departament;
import org.rentenor.example.persistence.Empleat;
import org.rentenor.example.persistence.PerfilEmpleat;
import org.rentenor.example.services.DepartamentsService;
import org.rentenor.example.services.EmpleatsService;
import org.rentenor.example.services.PerfilsEmpleatService;

@Controller(name = "empleats", path = "/empleats", scope = ControllerScope.REQUEST)
public class EmpleatsController {

	@Action(path = "/cercar", params = { "filtre" })
	public ModelAndView cercarEmpleats(FiltreEmpleats filtre) {

		EmpleatsService empleatsSrv = new EmpleatsService();
		DepartamentsService departamentsSrv = new DepartamentsService();
		PerfilsEmpleatService perfilsSrv = new PerfilsEmpleatService();
		List<Empleat> empleats = null;

		// Si esta buit, cridem a findAll, si no, a findByFiltre
		if (filtre == null || filtre.isEmpty()) {
			empleats = empleatsSrv.findAll();
		} else {
			empleats = empleatsSrv.findByFiltre(filtre);
		}

		// Departaments and perfils are always loaded in full, whatever the filter, and stored next
		// to the matching empleats and the filter itself.
		List<Departament> departaments = departamentsSrv.findAll();
		List<PerfilEmpleat> perfils = perfilsSrv.findAll();

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("empleats", empleats);
		model.put("departaments", departaments);
		model.put("perfils", perfils);
		model.put("filtre", filtre);

		return new ModelAndView(model, "empleat-llistat",
				TilesResultDispatcher.class, null);
	}

	// Panell de consulta d'empleats
	// acces: {server}/empleats/veure/{id}
	@Action(path = "/veure/#{id}", params = {})
	public ModelAndView consultarEmpleat(Integer idEmpleat) {

		EmpleatsService empleatsSrv = new EmpleatsService();
		// Looks up by numeric id and puts the result in the model without a null check.
		Empleat empleat = empleatsSrv.findById(idEmpleat);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("empleat", empleat);

		return new ModelAndView(model, "empleat-consultar",
				TilesResultDispatcher.class, null);
	}

	// Fitxa publica de l'empleat
	// acces: {server}/empleats/fitxa/{codiEmpleat}
	@Action(path = "/fitxa/#{codiEmpleat}", params = {})
	public ModelAndView fitxaEmpleat(String codi) {

		EmpleatsService empleatsSrv = new EmpleatsService();
		// The card is found by the textual code rather than the id; this is the same code that
		// AdminEmpleatsController checks for uniqueness on creation.
		Empleat empleat = empleatsSrv.findByCodi(codi);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("empleat", empleat);

		// Here the view is a JSP path under /public, handled by JspResultDispatcher, instead of a
		// Tiles definition name.
		return new ModelAndView(model, "/public/empleat-fitxa.jsp",
				JspResultDispatcher.class, null);
	}

}
