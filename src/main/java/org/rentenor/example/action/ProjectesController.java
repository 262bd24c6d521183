/*
 * Serves the projecte listing and detail pages without role annotations. Besides the projecte
 * query, each search makes two more findAll calls, for empleats and departaments, so the list view
 * gets all three lists and the filter together.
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
import org.rentenor.example.javabean.FiltreProjectes;
import org.rentenor.example.persistence.Departament;
import org.rentenor.example.persistence.Empleat;
import org.rentenor.example.persistence.Projecte;
import org.rentenor.example.services.DepartamentsService;
import org.rentenor.example.services.EmpleatsService;
import org.rentenor.example.services.ProjectesService;

@Controller(name = "projectes", path = "/projectes", scope = ControllerScope.REQUEST)
public class ProjectesController {

	/**
	 * A null filter and an empty one both fall through to findAll, so a search with no criteria
	 * lists every projecte.
	 */
	@Action(path = "/cercar", params = { "filtre" })
	public ModelAndView cercarProjectes(FiltreProjectes filtre) {

		ProjectesService projectesSrv = new ProjectesService();
		DepartamentsService departamentsSrv = new DepartamentsService();
		EmpleatsService empleatsSrv = new EmpleatsService();
		
		List<Projecte> projectes = null;

		// Si esta buit, cridem a findAll, si no, a findByFiltre
		if (filtre == null || filtre.isEmpty()) {
			projectes = projectesSrv.findAll();
		} else {
			projectes = projectesSrv.findByFiltre(filtre);
		}

		// These lists are fetched whatever the filter is and stored under empleats and
		// departaments, next to the results and the filter.
		List<Empleat> empleats = empleatsSrv.findAll();
		List<Departament> departaments = departamentsSrv.findAll();
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("projectes", projectes);
		model.put("empleats", empleats);
		model.put("departaments", departaments);
		model.put("filtre", filtre);

		return new ModelAndView(model, "projecte-llistat",
				TilesResultDispatcher.class, null);
	}

	@Action(path = "/veure/#{id}", params = {})
	public ModelAndView consultarProjecte(Integer idProjecte) {
		ProjectesService projectesSrv = new ProjectesService();
		// Only the projecte itself is loaded; the detail view gets no empleat or departament
		// lists, and a missing id is not checked here.
		Projecte projecte = projectesSrv.findById(idProjecte);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("projecte", projecte);

		return new ModelAndView(model, "projecte-consultar",
				TilesResultDispatcher.class, null);
	}

}
