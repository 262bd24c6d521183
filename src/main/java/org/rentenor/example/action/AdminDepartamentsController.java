/*
 * Serves the administration panels for departaments: an empty creation form, a create action, and
 * an edit action that either updates a departament or just loads it. Each action builds its own
 * DepartamentsService and puts any result under the model key "departament". Each one returns a
 * ModelAndView rendered through the Tiles dispatcher. Create and edit both end on the
 * "departament-editar" view, so after saving the user lands on the edit form for that record.
 */
package org.rentenor.example.action;

import java.util.HashMap;
import java.util.Map;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.annotations.RolesAllowed;
import org.rentenor.core.ActionMessages;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.dispatchers.TilesResultDispatcher;
import org.rentenor.example.persistence.Departament;
import org.rentenor.example.services.DepartamentsService;

@Controller(name = "adminDepartaments", path = "/admin/depts", scope = ControllerScope.REQUEST)
public class AdminDepartamentsController {

	// Panell de creacio de departaments
	// acces: {server}/admin/depts/nou
	@Action(path = "/nou", params = {})
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView nouDepartament() {
		// The creation form starts empty, so it needs no model and no messages.
		return new ModelAndView(null, "departament-nou",
				TilesResultDispatcher.class, null);
	}

	@Action(path = "/crear", params = { "nom" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView crearDepartament(String nom) {

		DepartamentsService departamentsSrv = new DepartamentsService();
		Departament departament = departamentsSrv.save(nom);

		ActionMessages msg = new ActionMessages();
		// An info message is added only when save returned a departament; on a null result the
		// edit view gets an empty message set and a null departament.
		if (departament != null) {
			msg.addInfoMessage("El departament s'ha creat correctament.");
		}

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("departament", departament);

		return new ModelAndView(model, "departament-editar",
				TilesResultDispatcher.class, msg);
	}

	// Panell d'edicio de departaments
	// acces: {server}/admin/depts/editar/{id}
	@Action(path = "/editar/#{id}", params = { "nom" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView editarDepartament(Integer idDepartament, String nom) {

		DepartamentsService departamentsSrv = new DepartamentsService();
		Departament departament = null;
		ActionMessages msg = new ActionMessages();
		// A non-null nom marks a submitted form, so the record is updated; without it the action
		// only loads the departament for display.
		if (nom != null) {
			departament = departamentsSrv.update(idDepartament, nom);
			msg.addInfoMessage("El departament s'ha creat correctament.");
		} else {
			departament = departamentsSrv.findById(idDepartament);
		}

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("departament", departament);

		return new ModelAndView(model, "departament-editar",
				TilesResultDispatcher.class, msg);
	}
	
}
