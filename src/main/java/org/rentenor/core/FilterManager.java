/*
 * Collects filter methods into two ordered lists at startup and invokes them around each
 * controller action. configure first adds the built-in token and locale filters when they are
 * enabled. It then either loads the class names listed in configuration or walks the classes
 * folder, registering each @PreAction and @PostAction method of every @Filter class. Finally it
 * reverses the post list. For each request, executePreFilters and executePostFilters walk their
 * list, and executeFilter applies the annotation's exclusion and inclusion rules, creates a fresh
 * filter instance and invokes the method with the RequestContext.
 */
package org.rentenor.core;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import org.rentenor.annotations.Filter;
import org.rentenor.annotations.FilterAction;
import org.rentenor.annotations.PostAction;
import org.rentenor.annotations.PreAction;
import org.rentenor.exceptions.TokenException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Analitza les classes de filtres del servidor i s'encarrega d'executar-los quan pertoca.
 *
 */
public class FilterManager {

    private static final Logger _log = LoggerFactory.getLogger(FilterManager.class);

    /**
     * Both lists are filled only by configure and are never cleared, so calling configure a second
     * time registers every filter again.
     */
    private List<FilterMap> preFilters = new ArrayList<FilterMap>();
    private List<FilterMap> postFilters = new ArrayList<FilterMap>();

    private static final String _CLASS_SUFFIX = ".class";

    /**
     * El gestor analitza la carpeta "WEB-INF/classes" de l'aplicació i afegeix tots els filtres que existeixin.
     * Els filtres són les classes que porten l'anotació @Filter.
     */
    public void configure(ServletContext servletContext) {

        ApplicationConfiguration config = ApplicationConfiguration.getInstance();
        try {   
            if (config.isTokenFilter()) {
                try {
                    // TokenFilter gets a pre and a post entry before any scanned filter. Its
                    // preAction therefore runs first, and after the reverse at the end of
                    // configure its postAction runs last.
                    preFilters.add(new FilterMap(TokenFilter.class, TokenFilter.class.getMethod("preAction", RequestContext.class)));
                    postFilters.add(new FilterMap(TokenFilter.class, TokenFilter.class.getMethod("postAction", RequestContext.class)));
                    _log.info("Filtre afegit: " + TokenFilter.class.getCanonicalName());
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            // The locale filter has only a pre entry, added after the token one, so it runs second
            // among the pre filters.
            if (config.isLocaleFilter()) {
                try {
                    preFilters.add(new FilterMap(LocaleFilter.class, LocaleFilter.class.getMethod("preAction", RequestContext.class)));
                    _log.info("Filtre afegit: " + LocaleFilter.class.getCanonicalName());
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            
            // With autoscan off, only the configured class names are loaded, through the context
            // class loader. A name that fails to load is logged and the remaining names still
            // load.
            if (!config.isAutoscanFilters()) {
                // Escaneja només els filtres afegits manualment
                ClassLoader ldr = Thread.currentThread().getContextClassLoader();
                for (String filterClass : config.getCustomFilters()) {
                    try {
                        Class<?> c = ldr.loadClass(filterClass);
                        analizeFilterClass(c);
                    } catch (ClassNotFoundException ex) {
                        _log.error("Error carregant el filtre personal: " + filterClass, ex);
                    }
                }
            } else {
                // El controlador recorre la carpeta "WEB-INF/classes" a la cerca de filtres
                File file = new File(servletContext.getRealPath("/WEB-INF/classes"));
                // The same folder is passed as both the current path and the root, so that
                // scanResources can strip the root prefix from every file it finds.
                scanResources(file, file);
            }
            
            // Inverteix la llista de filtres "post" abans d'executar-los
            Collections.reverse(postFilters);

        } catch (Exception e) {
            // Any other failure is logged and configuration stops at that point. Filters already
            // added are kept, and the post list is then left unreversed.
            _log.error("Error al configurar el gestor de filtres", e);
        }
    }

    /**
     * Runs in registration order: token, locale, then the configured or scanned filters. A
     * TokenException from any filter propagates and the remaining filters do not run.
     */
    public void executePreFilters(RequestContext ctx, ActionMap action) throws TokenException {
        for (FilterMap filtreMap : preFilters) {
            executeFilter(ctx, filtreMap, action);
        }
    }

    /**
     * Runs the reversed post list, so the last registered post filter runs first.
     */
    public void executePostFilters(RequestContext ctx, ActionMap action) throws TokenException {
        for (FilterMap filtreMap : postFilters) {
            executeFilter(ctx, filtreMap, action);
        }
    }

    private void executeFilter(RequestContext ctx, FilterMap filtreMap, ActionMap action) throws TokenException {
        try {
            // The class is resolved again by name and its @Filter annotation is read. For
            // TokenFilter and LocaleFilter the annotation is null, so both action checks are
            // skipped.
            Class<?> filtreClass = Class.forName(filtreMap.getFilter().getName());
            
            Filter filterAnnotation = filtreClass.getAnnotation(Filter.class);
            
            // Mirar si hi ha accions excloses
            if (filterAnnotation != null && filterAnnotation.excludedActions().length > 0) {
                // An entry matches when its controller equals the action's controller. Empty
                // methods exclude every method of that controller; otherwise only the listed names
                // are excluded. For example, controller X with methods {"save"} skips the filter
                // for X.save but still runs it for X.list.
                for (FilterAction fAction : filterAnnotation.excludedActions()) {
                    if (fAction.controller().equals(action.getController())) {
                        if (fAction.methods() == null || fAction.methods().length == 0) {
                            return;
                        } else {
                            for (String method : fAction.methods()) {
                                if (method.equals(action.getMethod().getName())) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // Mirar si les accions pels quals s'executa el filtre corresponen a l'acció actual.
            if (filterAnnotation != null && filterAnnotation.onlyActions().length > 0) {
                // When onlyActions is non-empty, the filter runs only if some entry matches by the
                // same rule; with no match the method returns without invoking it.
                boolean trobat = false;
                for (FilterAction fAction : filterAnnotation.onlyActions()) {
                    if (fAction.controller().equals(action.getController())) {                   
                        if (fAction.methods() == null || fAction.methods().length == 0) {
                            trobat = true;
                            break;
                        } else {
                            for (String method : fAction.methods()) {
                                if (method.equals(action.getMethod().getName())) {
                                    trobat = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                
                if (!trobat) {
                    return;
                }
            }
            
            // Each invocation gets a new instance from the public no-arg constructor, so filter
            // fields keep no state between requests or between the pre and post calls.
            Object filtre = filtreClass.getConstructor().newInstance();
            filtreMap.getMethod().invoke(filtre, ctx);

        } catch (Exception e) {
            // Method.invoke wraps the filter's own exception in InvocationTargetException, so its
            // cause is inspected. A TokenException is rethrown to the caller; anything else is
            // only logged and the request continues.
            if (e.getCause() instanceof TokenException) {
                throw (TokenException) e.getCause();
            } else {
                _log.error("No s'ha pogut executar el filtre " + filtreMap.getFilter().getCanonicalName(), e);
            }
        }
    }

    /**
     * Six characters, cut from each file name to turn a path into a class name.
     */
    private static final int _CLASS_SUFFIX_LENGTH = _CLASS_SUFFIX.length();

    /**
     * The separator is quoted so that replaceAll treats a Windows backslash literally rather than
     * as a regex escape.
     */
    private static final String _ESCAPED_PATH_SEPARATOR = Pattern.quote(File.separator);

    /**
     * Keeps subdirectories for recursion and files ending in .class; everything else is ignored.
     */
    private static final FileFilter _FILTER = new FileFilter() {

        @Override
        public boolean accept(File file) {
            if (file.isDirectory() || file.getPath().endsWith(_CLASS_SUFFIX)) {
                return true;
            }

            return false;
        }
    };

    /**
     * Recorre la carpeta "WEB-INF/classes" a la cerca de filtres.
     *
     */
    private void scanResources(File path, File rootPath) throws IOException {
        // listFiles returns null when path is not a readable directory, which ends this branch of
        // the walk.
        File[] files = path.listFiles(_FILTER);

        if (files == null) {
            return;
        }

        // The +1 skips the separator after the root. Example: root /app/WEB-INF/classes and file
        // /app/WEB-INF/classes/org/x/Foo.class give org/x/Foo.class, then org.x.Foo.class, then
        // org.x.Foo once the suffix is removed.
        int sourcePathLength = rootPath.getPath().length() + 1;

        for (File file : files) {      
            if (file.isDirectory()) {
                scanResources(file, rootPath);
                continue;
            }
        
            String className = file.getPath().substring(sourcePathLength);
            
            className = className.replaceAll(_ESCAPED_PATH_SEPARATOR, ".");

            Class<?> clazz;
            
            try {
                // Class.forName also runs static initialisers. Load failures, including
                // NoClassDefFoundError for a missing dependency, are logged per file so the scan
                // goes on.
                clazz = Class.forName(className.substring(0, className.length() - _CLASS_SUFFIX_LENGTH));
                analizeFilterClass(clazz);
            } catch (ClassNotFoundException e) {
                _log.error("FilterManager.scanResources ERROR", e);
            } catch (NoClassDefFoundError e) {
                _log.error("FilterManager.scanResources ERROR", e);
            }
        }
    }

    private void analizeFilterClass(Class<?> clazz) {
        // getMethods sees only public methods, inherited ones included. A method carrying both
        // annotations is added to both lists.
        if (clazz.isAnnotationPresent(Filter.class)) {
            // Miro tots els mètodes a la cerca dels que porten anotacions de filtres
            for (Method m : clazz.getMethods()) {
                if (m.isAnnotationPresent(PreAction.class)) {
                    preFilters.add(new FilterMap(clazz, m));
                    _log.info("Filtre afegit: " + clazz.getCanonicalName() + " pre-action: " + m.getName());
                }
                if (m.isAnnotationPresent(PostAction.class)) {
                    postFilters.add(new FilterMap(clazz, m));
                    _log.info("Filtre afegit: " + clazz.getCanonicalName() + " post-action: " + m.getName());
                }
            }
        }
    }
}
