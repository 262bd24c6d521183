package org.rentenor.core;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;
import org.rentenor.exceptions.ActionAlreadyExistsException;
import org.rentenor.exceptions.InvalidPathPatternException;
import org.rentenor.exceptions.NoActionFoundException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ActionManager manages an {@link ActionMapper} object which allow us to get actions from 
 * patterns and vice versa.
 *
 */
public class ActionManager {

	/** Logger. */
	private static final Logger _log = LoggerFactory.getLogger(ActionManager.class);

	/** ActionMapper. */
	private ActionMapper mapper;

	/**
	 * Configura el ActionMapper amb les informacions de l'aplicació.
	 * @param servletContext context de l'aplicació
	 */
	public void configure(ServletContext servletContext) {

		// Path original a l'inici.
		File file = new File(servletContext.getRealPath("/WEB-INF/classes"));

		// Any failure during the scan is logged and swallowed, so the application starts with only
		// the actions found before the error.
		try {
			mapper = new ActionMapper();
			scanResources(file, file);

		} catch (Exception e) {
			_log.error("Error al configurar el gestor d'accions", e);
		}

	}

	/**
	 * Obté l'acció a partir del seu patró.
	 * 
	 * @param pattern el patró URL.
	 * 
	 * @return {@link ActionMap} per controlador i mètode.
	 * @throws NoActionFoundException si no es troba l'acció.
	 */
	public ActionMap getAction(String pattern) throws NoActionFoundException {

		// Throws NullPointerException if configure has not run, since mapper is only created
		// there.
		ActionMap action = mapper.findAction(pattern);

		if (action == null) {
			throw new NoActionFoundException("No s'ha trobat l'acció " + pattern);
		}

		return action;

	}

	/**
	 * Obté el patró URL d'una acció.
	 * 
	 * @param className  nom del controlador
	 * @param methodName nom de l'acció
	 * 
	 * @return el patró de la acció o null si no es troba.
	 */
	public String getPattern(String className, String methodName) {
		// The key must use the controller's internal name, not its class name, to match what
		// ActionMapper stores.
		return mapper.findPattern(className + "." + methodName);
	}

	/**
	 * Obté el controlador
	 * 
	 * @param controllerName
	 * @return El Class del Controlador amb l'scope demanat o null
	 */
	public Class<?> getControllerClass(String controllerName, ControllerScope scope) {
		Class<?> controlador = mapper.getController(controllerName);

		if (controlador != null) {
			Controller annotation = controlador.getAnnotation(Controller.class);

			// Returns null both for an unknown name and for a controller declared with a different
			// scope.
			if (scope == annotation.scope())
				return controlador;
		}

		return null;

	}

	private static final int _CLASS_SUFFIX_LENGTH = ".class".length();

	private static final String _CLASS_SUFFIX = ".class";

	private static final String _ESCAPED_PATH_SEPARATOR = Pattern.quote(File.separator);

	private static final FileFilter _FILTER = new FileFilter() {

		/**
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File file) {
			// Directories are accepted so the scan can descend into packages; every other file
			// must end in ".class".
			if (!file.isDirectory() && !file.getPath().endsWith(_CLASS_SUFFIX)) {
				return false;
			}

			return true;
		}

	};

	/**
	 * Configura i defineix les accions.
	 * 
	 * @param path actual
	 * @param rootPath root del projecte
	 */
	private void scanResources(File path, File rootPath) {
		// Files
		File[] files = path.listFiles(_FILTER);

		// listFiles returns null when the path is not a directory or cannot be read.
		if (files == null) {
			return;
		}

		// Raíz
		int sourcePathLength = rootPath.getPath().length() + 1;

		// Recorriem path
		for (File file : files) {
			// Directories: crida recursiva
			if (file.isDirectory()) {
				scanResources(file, rootPath);

			} else {
				// Class name
				String className = file.getPath().substring(sourcePathLength);
				// Turns a relative path such as "org/rentenor/Foo.class" into "org.rentenor.Foo.class";
				// the separator is quoted because replaceAll takes a regex.
				className = className.replaceAll(_ESCAPED_PATH_SEPARATOR, ".");

				// Load
				try {
					// Removes ".class" (6 characters) to get the binary class name; loading also
					// runs the class's static initializers.
					Class<?> clazz = Class.forName(
							className.substring(0, className.length() - _CLASS_SUFFIX_LENGTH));

					// Miram si és controlador
					if (clazz.isAnnotationPresent(Controller.class)) {

						// Agafem les acciones
						// getMethods returns only public methods, including inherited ones, so
						// private action methods are never registered.
						Method[] methods = clazz.getMethods();

						for (Method method : methods) {
							if (method.isAnnotationPresent(Action.class))
								// es una acció
								{

								Controller cAnnotation = clazz.getAnnotation(Controller.class);
								Action mAnnotation = method.getAnnotation(Action.class);

								// add the action to the mapper
								try {
									mapper.addAction(cAnnotation.path(),
											mAnnotation.path(),
											cAnnotation.name(),
											clazz,
											method);

									_log.info("Added action: " + method.getName() +
											" in controller " + className +
											". Path: " + cAnnotation.path() +
											mAnnotation.path());
								} catch (InvalidPathPatternException e) {
									// An invalid or duplicate action is logged and skipped, and
									// the scan continues with the remaining methods.
									_log.error(e.getMessage());
								} catch (ActionAlreadyExistsException e) {
									_log.error(e.getMessage());
								}

							}

						}

					}

				} catch (ClassNotFoundException e) {
					// A class that fails to load is skipped so the rest of the directory is still
					// scanned.
					_log.error("ActionManager.scanResources ERROR", e);
				} catch (NoClassDefFoundError e) {
					_log.error("ActionManager.scanResources ERROR", e);
				}
			}
		}
	}

}
