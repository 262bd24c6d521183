/*
 * Offers the departament listing and detail pages, which carry no @RolesAllowed annotation, unlike
 * the admin controllers. Each call creates its own DepartamentsService, puts its result in a fresh
 * model map and renders a Tiles view.
 */
package org.rentenor.example.action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.dispatchers.TilesResultDispatcher;
import org.rentenor.example.javabean.FiltreDepartaments;
import org.rentenor.example.persistence.Departament;
import org.rentenor.example.services.DepartamentsService;

// Accions relacionades amb els departaments
@Controller(name = "departaments", path = "/depts", scope = ControllerScope.REQUEST)
public class DepartamentsController {

	/**
	 * A null filter is handled the same way as one whose isEmpty() is true.
	 */
	@Action(path = "/cercar", params = { "filtre" })
	public ModelAndView cercarDepartaments(FiltreDepartaments filtre) {

		DepartamentsService departamentsSrv = new DepartamentsService();
		List<Departament> departaments = null;

		// Si esta buit, cridem a findAll, si no, a findByFiltre
		if (filtre == null || filtre.isEmpty()) {
			departaments = departamentsSrv.findAll();
		} else {
			departaments = departamentsSrv.findByFiltre(filtre);
		}

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("departaments", departaments);
		// The filter goes back in the model as received, possibly null, next to the results.
		model.put("filtre", filtre);

		return new ModelAndView(model, "departament-llistat",
				TilesResultDispatcher.class, null);
	}

	@Action(path = "/veure/#{id}", params = {})
	public ModelAndView consultarDepartament(Integer idDepartament) {
		DepartamentsService departamentsSrv = new DepartamentsService();
		// The departament is looked up by the id from the path and passed to the view without a
		// null check.
		Departament departament = departamentsSrv.findById(idDepartament);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("departament", departament);

		return new ModelAndView(model, "departament-consultar",
				TilesResultDispatcher.class, null);
	}

}
