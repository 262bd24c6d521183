/*
 * Handles the administration of projectes and of the empleats assigned to them. Creation saves a
 * projecte and then delegates to editarProjecte. Saving an assignment and adding an empleat both
 * finish on the "projecte-editar" view too, so every write returns to the projecte edit panel.
 * nouProjecte, editarProjecte, editarProjEmpleat and afegirEmpleat all put the full list from
 * EmpleatsService.findAll under the key "empleats". Services are built anew in each call.
 */
package org.rentenor.example.action;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.annotations.RolesAllowed;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.dispatchers.TilesResultDispatcher;
import org.rentenor.example.persistence.Empleat;
import org.rentenor.example.persistence.Projecte;
import org.rentenor.example.persistence.ProjecteEmpleat;
import org.rentenor.example.services.EmpleatsService;
import org.rentenor.example.services.ProjectesService;

@Controller(name = "adminProjectes", path = "/admin/projectes", scope = ControllerScope.REQUEST)
public class AdminProjectesController {

	// Panell de creacio de projectes
	// acces: {server}/admin/projectes/nou
	@Action(path = "/nou", params = {})
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView nouProjecte() {
		// The creation form's only model entry is the full empleats list.
		EmpleatsService empleatsSrv = new EmpleatsService();
		List<Empleat> empleats = empleatsSrv.findAll();

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("empleats", empleats);

		return new ModelAndView(model, "projecte-nou",
				TilesResultDispatcher.class, null);
	}

	@Action(path = "/crear", params = { "codi", "nom", "idEmpleat",
			"dataObertura", "dataTancament" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView crearProjecte(String codi, String nom,
			Integer idEmpleat, Date dataObertura, Date dataTancament) {

		ProjectesService projectesSrv = new ProjectesService();
		Projecte projecte = projectesSrv.save(codi, nom, idEmpleat,
				dataObertura, dataTancament);

		// Passing nom as null makes editarProjecte skip update and just reload the saved projecte
		// by its id.
		return editarProjecte(projecte.getId(), null, null, null, null);
	}

	// Panell d'edicio de projectes
	// acces: {server}/admin/projectes/editar/{id}
	@Action(path = "/editar/#{id}", params = { "nom", "idEmpleat",
			"dataObertura", "dataTancament" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView editarProjecte(Integer idProjecte, String nom,
			Integer idEmpleat, Date dataObertura, Date dataTancament) {

		ProjectesService projectesSrv = new ProjectesService();
		EmpleatsService empleatsSrv = new EmpleatsService();

		Projecte projecte = null;
		// nom acts as the submitted-form marker: when present the projecte is updated with the
		// given fields, and when absent it is only loaded.
		if (nom != null) {
			projecte = projectesSrv.update(idProjecte, nom, idEmpleat,
					dataObertura, dataTancament);
		} else {
			projecte = projectesSrv.findById(idProjecte);
		}

		List<Empleat> empleats = empleatsSrv.findAll();

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("projecte", projecte);
		model.put("empleats", empleats);

		return new ModelAndView(model, "projecte-editar",
				TilesResultDispatcher.class, null);
	}

	@Action(path = "/#{id}/edita-empleat/#{idProjEmp}", params = {})
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView editarProjEmpleat(Integer idProjecte, Integer idProjEmp) {

		ProjectesService projectesSrv = new ProjectesService();
		EmpleatsService empleatsSrv = new EmpleatsService();

		// Loads the projecte, the single assignment to edit and the empleat list, and renders them
		// together in the assignment edit view; nothing is written here.
		Projecte projecte = projectesSrv.findById(idProjecte);
		ProjecteEmpleat projEmp = empleatsSrv.getProjecteEmpleat(idProjEmp);
		List<Empleat> empleats = empleatsSrv.findAll();

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("projecte", projecte);
		model.put("empleats", empleats);
		model.put("projEmp", projEmp);

		return new ModelAndView(model, "projecte-editar-empleat",
				TilesResultDispatcher.class, null);
	}

	@Action(path = "/#{id}/guardar-empleat/#{idProjEmp}", params = {
			"dataInici", "dataFi", "valoracio" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView guardarEmpleat(Integer idProjecte, Integer idProjEmp,
			Date dataInici, Date dataFi, Float valoracio) {

		// The assignment is written only when dataInici is given. In either case the projecte edit
		// panel is shown again through editarProjecte with a null nom.
		if (dataInici != null) {
			EmpleatsService empleatsSrv = new EmpleatsService();
			empleatsSrv.updateProjecteEmpleat(idProjEmp, dataInici, dataFi,
					valoracio);
		}

		return editarProjecte(idProjecte, null, null, null, null);
	}

	@Action(path = "/#{id}/nou-empleat", params = { "idEmpleat", "dataInici",
			"dataFi" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView afegirEmpleat(Integer idProjecte, Integer idEmpleat,
			Date dataInici, Date dataFi) {

		ProjectesService projectesSrv = new ProjectesService();
		EmpleatsService empleatsSrv = new EmpleatsService();
		// The projecte is read before any assignment, and that same object is passed to
		// assignarProjecte and then put in the model.
		Projecte projecte = projectesSrv.findById(idProjecte);

		// An assignment needs a positive idEmpleat and a start date, while dataFi may be null. For
		// example, idEmpleat 0 or a missing dataInici skips assignarProjecte and only renders the
		// edit view.
		if ((idEmpleat != null) && (idEmpleat > 0) && (dataInici != null)) {
			empleatsSrv.assignarProjecte(projecte, idEmpleat, dataInici, dataFi);
		}
		List<Empleat> empleats = empleatsSrv.findAll();

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("projecte", projecte);
		model.put("empleats", empleats);

		return new ModelAndView(model, "projecte-editar",
				TilesResultDispatcher.class, null);
	}
}
