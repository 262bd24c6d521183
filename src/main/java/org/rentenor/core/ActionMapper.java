package org.rentenor.core;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.rentenor.exceptions.ActionAlreadyExistsException;
import org.rentenor.exceptions.InvalidPathPatternException;
import org.rentenor.util.PatternUtil;

/**
 * ActionMapper provides access to action information.
 */
public class ActionMapper {

	/**
	 * Llistat d'accions.
	 */
	private Map<String, ActionMap> actions;

	/**
	 * Llistat de patrons
	 */
	private Map<String, String> patterns;

	/**
	 * Constructor base.
	 */
	public ActionMapper() {
		actions = new HashMap<String, ActionMap>();
		patterns = new HashMap<String, String>();
	}

	/**
	 * Afegeix una acció al controlador.
	 * 
	 * @param controllerPath path principel del controlador
	 * @param actionPath     path de l'acció
	 * @param nameController nom del controlador.
	 * @param classe la classe del controlador.
	 * @param method el mètode a executar.
	 * 
	 * @throws InvalidPathPatternException     si el patró és incorrecte o ja existeix.
	 * @throws ActionAlreadyExistsException    si l'acció ja existeix.
	 */
	public void addAction(String controllerPath, String actionPath, String nameController, Class<?> classe,
			Method method)
			throws InvalidPathPatternException, ActionAlreadyExistsException {

		// patró URL.
		String completePath = controllerPath + actionPath;

		// ¿Path valid?
		if (!PatternUtil.validateActionPattern(completePath)) {

			// The full path is checked, so a controller path alone is never enough: it must be
			// joined with the action path.
			throw new InvalidPathPatternException("El controlador " + classe.getName() +
					" no té un patró URL correcte a l'acció " + method.getName() + ": '" +
					completePath + "'");
		}

		// nom de l'acció formada pel nom del controlador i el del mètode.
		String actionName = nameController + '.' + method.getName();

		// Duplicate checks run before either map is written, so a rejected action leaves both maps
		// unchanged.
		if (actions.containsKey(completePath)) {
			throw new InvalidPathPatternException("El patró URL " + completePath + " ja existeix.");
		}

		// Two overloaded methods with the same name in one controller collide here, because the
		// action name ignores parameter types.
		if (patterns.containsKey(actionName)) {
			throw new ActionAlreadyExistsException("La acció " + actionName + " ja existeix.");
		}

		ActionMap action = new ActionMap(nameController, classe, method);

		actions.put(completePath, action);
		// patterns is the reverse of actions: internal name "controller.method" maps to the URL
		// pattern.
		patterns.put(actionName, controllerPath + actionPath);
	}

	/**
	 * Busca l'acció pel seu path.
	 * 
	 * @param pattern patró.
	 * 
	 * @return <ul>
	 *         <li>{@link ActionMap} amb la informació de l'acció</li>
	 *         <li>Null, en el cas de no existir.</li>
	 *         </ul>
	 */
	public ActionMap findAction(String pattern) {

		// HashMap order is unspecified, so if several patterns match a URL, which one is returned
		// can vary.
		Iterator<String> iterator = actions.keySet().iterator();

		while (iterator.hasNext()) {

			String key = iterator.next();

			if (PatternUtil.urlMatches(key, pattern)) {
				return actions.get(key);
			}
		}

		
		// Returns the exact key as a fallback when no pattern matches.
		return actions.get(pattern);
	}

	/**
	 * Busca el patró d'una acció.
	 * 
	 * @param actionName nom de l'acció
	 * 
	 * @return <ul>
	 *         <li>El patró a la accio <b>nomController.nomAccio</b></li>
	 *         <li>Null, en el cas que la acció no existeixi.</li>
	 *         </ul>
	 */
	public String findPattern(String actionName) {
		return patterns.get(actionName);
	}

	/**
	 * Obté un controlador del Map
	 * 
	 * @param controllerName nom del controlador
	 * @return Class del Controlador o null si no existeix
	 */
	public Class<?> getController(String controllerName) {
		// Linear scan over every action; returns the class of the first action whose controller
		// has this internal name.
		Iterator<Map.Entry<String, ActionMap>> iterator = actions.entrySet().iterator();

		while (iterator.hasNext()) {

			Map.Entry<String, ActionMap> action = iterator.next();

			if (action.getValue().getControllerName().equals(controllerName)) {
				return action.getValue().getController();
			}
		}

		return null;
	}

}
