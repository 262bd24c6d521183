package org.rentenor.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.rentenor.util.JewelConstants;

/**
 * Conté informació sobre la petició actual i els paràmetres originals
 * enviats per la petició HTTP
 * 
 */
public class RequestContext {

    private String url;
    private String newLocale;
    private Locale currentLocale;
    private ResourceBundle resourceBundle;
    private Map<String, Object> params = new HashMap<String, Object>();
    private String token;
    private Map<String, Object> sessionControllers;
    private boolean ajax;
    private HttpServletRequest req;

    public RequestContext(HttpServletRequest req, HttpServletResponse resp) {
        // The path is taken relative to the context. For example, context "/app" with URI
        // "/app/users/list" gives "/users/list".
        this.url = req.getRequestURI().substring(req.getContextPath().length());
        this.req = req;

        // The session's controller map is reused when present. A fresh map reaches the session
        // only through addSessionController.
        this.sessionControllers = (Map<String, Object>) req.getSession().getAttribute(JewelConstants.SESSION_CONTROLLERS_KEY);
        if (sessionControllers == null) {
            this.sessionControllers = new ConcurrentHashMap<String, Object>();
        }

        // Enmagatzema tots els valors rebuts a la petició HTTP
        ApplicationConfiguration config = ApplicationConfiguration.getInstance();
        
        // The locale change, token and "ajax" parameters are consumed here and never appear in
        // params.
        for (Map.Entry<String, String[]> entry : req.getParameterMap().entrySet()) {
            if (config.isLocaleFilter() && entry.getKey().equals(config.getLocaleConfig().getChangeParameter())) {
                // Obté el valor del paràmetre de canvi de locale
                this.newLocale = entry.getValue()[0];
            } else if (config.isTokenFilter() && entry.getKey().equals(JewelConstants.CURRENT_TOKEN_KEY)) {
                // Obté el valor del token de seguretat
                if (entry.getValue()[0] != null && !"".equals(entry.getValue()[0])) {
                    // An empty token is ignored and token stays null.
                    this.token = entry.getValue()[0];
                }
            } else if (entry.getKey().equals("ajax")) {
                // Indica si la petició s'ha fet mitjançant AJAX
                this.ajax = Boolean.valueOf(entry.getValue()[0]);
            } else {
                // Per als paràmetres normals. Els emmagatzema a la variable "params".
                if (entry.getValue().length == 1) {
                    // El paràmetre només conté un valor
                    this.params.put(entry.getKey(), entry.getValue()[0]);
                } else {
                    // El paràmetre conté més d'un valor (array).
                    if (entry.getValue().length > 0) {
                        // A single value is stored as a String and several as a String[].
                        // Parameters with no values are skipped.
                        this.params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    public void addSessionController(String controllerName, Object controller) {
        // The map is written back on every add, so a freshly created map gets stored in the
        // session.
        this.sessionControllers.put(controllerName, controller);
        this.req.getSession().setAttribute(JewelConstants.SESSION_CONTROLLERS_KEY, this.sessionControllers);
    }

    /**
     * For example, "user.name" with controller "user" gives the key "name". The dot is required,
     * so "username" is not included.
     */
    public Map<String, Object> getControllerParameters(String controllerName) {
        Map<String, Object> controllerParams = new HashMap<String, Object>();

        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getKey().startsWith(controllerName + ".")) {
                controllerParams.put(param.getKey().substring(controllerName.length() + 1), param.getValue());
            }
        }

        return controllerParams;
    }

    /**
     * Idioma seleccionat per l'usuari
     */
    public String getNewLocale() {
        return newLocale;
    }

    /**
     * Idioma actual de la petició
     */
    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Paràmetres de la petició
     */
    public Object getParameter(String key) {
        // The value is a String, a String[] or null.
        return params.get(key);
    }

    /**
     * Token de seguretat
     */
    public String getToken() {
        return token;
    }

    /**
     * Ruta de la petició HTTP
     */
    public String getUrl() {
        return url;
    }

    /**
     * Indica si es tracta d'una petició AJAX
     */
    public boolean isAjax() {
        return ajax;
    }

    public HttpServletRequest getRequest() {
        return req;
    }

    /**
     * Objecte "ResourceBundle" amb els missatges d'idioma
     */
    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    /**
     * Instàncies dels controllers amb ámbit de sessió
     */
    public Map<String, Object> getSessionControllers() {
        return sessionControllers;
    }

    protected void setResourcebundle(ResourceBundle rb) {
        this.resourceBundle = rb;
    }

    protected void setCurrentLocale(Locale currentLocale) {
        this.currentLocale = currentLocale;
    }

    protected void setNewLocale(String newLocale) {
        this.newLocale = newLocale;
    }
}
