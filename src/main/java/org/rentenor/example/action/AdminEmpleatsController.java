/*
 * Handles the administration of empleats: a creation form, a create action that refuses an
 * existing code, an edit action that also shows a newly created empleat, and a JSON check of
 * whether a code is taken. The form views need the full lists of departaments, perfils and
 * habilitats. getEmpleatModel gathers those lists for the creation form, while editarEmpleat loads
 * them again itself. Services are created fresh in each call, and nothing is kept between
 * requests.
 */
package org.rentenor.example.action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.annotations.RolesAllowed;
import org.rentenor.core.ActionMessages;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.dispatchers.JsonResultDispatcher;
import org.rentenor.core.dispatchers.TilesResultDispatcher;
import org.rentenor.example.persistence.Departament;
import org.rentenor.example.persistence.Empleat;
import org.rentenor.example.persistence.Habilitat;
import org.rentenor.example.persistence.PerfilEmpleat;
import org.rentenor.example.services.DepartamentsService;
import org.rentenor.example.services.EmpleatsService;
import org.rentenor.example.services.HabilitatsService;
import org.rentenor.example.services.PerfilsEmpleatService;

@Controller(name = "adminEmpleats", path = "/admin/empleats", scope = ControllerScope.REQUEST)
public class AdminEmpleatsController {

	// Panell de creacio d'empleats
	// acces: {server}/admin/empleats/nou
	@Action(path = "/nou", params = {})
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView nouEmpleat() {
		
		Map<String, Object> model = getEmpleatModel();

		return new ModelAndView(model, "empleat-nou",
				TilesResultDispatcher.class, null);
	}

	@Action(path = "/crear", params = { "codi", "nom", "cognom1", "cognom2",
			"idDept", "idPerfil", "idHabilitats" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView crearEmpleat(String codi, String nom, String cognom1,
			String cognom2, Integer idDept, Integer idPerfil,
			Integer[] idHabilitats) {

		EmpleatsService empleatsSrv = new EmpleatsService();
		// The code is checked before saving. On success the action hands off to editarEmpleat with
		// every field null, so that method takes its findById branch and renders the stored
		// empleat in the edit view.
		if (!empleatsSrv.existeixCodiUsuari(codi)) {
			Empleat empleat = empleatsSrv.save(codi, nom, cognom1, cognom2,
					idDept, idPerfil, idHabilitats);

			return editarEmpleat(empleat.getId(), null, null, null, null, null,
					null, null);
		} else {
			// On a duplicate code the creation form is shown again with the three lists and an
			// error message; the submitted values are not put back in the model.
			Map<String, Object> model = getEmpleatModel();
			
			ActionMessages messages = new ActionMessages();
			messages.addErrorMessage("Aquest codi ja existeix");
			
			return new ModelAndView(model, "empleat-nou",
					TilesResultDispatcher.class, messages);
		}
	}
	
	/**
	 * Builds the creation form's model: each of the three lists is loaded with findAll and stored
	 * under the keys departaments, perfils and habilitats.
	 */
	private Map<String, Object> getEmpleatModel() {
		
		DepartamentsService departamentsSrv = new DepartamentsService();
		List<Departament> departaments = departamentsSrv.findAll();
		
		PerfilsEmpleatService perfilsSrv = new PerfilsEmpleatService();
		List<PerfilEmpleat> perfils = perfilsSrv.findAll();
		
		HabilitatsService habilitatsSrv = new HabilitatsService();
		List<Habilitat> habilitats = habilitatsSrv.findAll();
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("departaments", departaments);
		model.put("perfils", perfils);
		model.put("habilitats", habilitats);
		
		return model;
	}

	// Panell d'edicio d'empleats
	// acces: {server}/admin/empleats/editar/{id}
	@Action(path = "/editar/#{id}", params = { "clau", "nom", "cognom1",
			"cognom2", "idDept", "idPerfil", "idHabilitats" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView editarEmpleat(Integer idEmpleat, String clau,
			String nom, String cognom1, String cognom2, Integer idDept,
			Integer idPerfil, Integer[] idHabilitats) {

		EmpleatsService empleatsSrv = new EmpleatsService();
		DepartamentsService departamentsSrv = new DepartamentsService();
		PerfilsEmpleatService perfilsSrv = new PerfilsEmpleatService();

		Empleat empleat;
		// A non-null nom marks a submitted form and triggers update with all fields, including
		// clau; a null nom, as crearEmpleat passes, only reloads the empleat.
		if (nom != null) {
			empleat = empleatsSrv.update(idEmpleat, clau, nom, cognom1,
					cognom2, idDept, idPerfil, idHabilitats);
		} else {
			empleat = empleatsSrv.findById(idEmpleat);
		}

		List<Departament> departaments = departamentsSrv.findAll();
		List<PerfilEmpleat> perfils = perfilsSrv.findAll();

		HabilitatsService habilitatsSrv = new HabilitatsService();
		List<Habilitat> habilitats = habilitatsSrv.findAll();

		// Besides the empleat, the model repeats the three lists under the same keys
		// getEmpleatModel uses, and no messages are attached.
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("empleat", empleat);
		model.put("departaments", departaments);
		model.put("perfils", perfils);
		model.put("habilitats", habilitats);

		return new ModelAndView(model, "empleat-editar",
				TilesResultDispatcher.class, null);
	}

	// Panell JSON de resposta
	@Action(path = "/json/comprova-codi", params = { "codi" })
	@RolesAllowed(roles = { "jewel_admin" })
	public ModelAndView comprobarCodiJson(String codi) {

		EmpleatsService empleatsSrv = new EmpleatsService();
		// Answers with a single boolean under "existeix" through the JSON dispatcher with no view
		// name, using the same existeixCodiUsuari test that crearEmpleat applies before saving.
		boolean check = empleatsSrv.existeixCodiUsuari(codi);

		Map<String, Object> model = new HashMap<String, Object>();
		model.put("existeix", check);
		return new ModelAndView(model, null, JsonResultDispatcher.class, null);
	}
}
