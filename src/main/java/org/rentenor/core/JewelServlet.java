/*
 * Front servlet of the framework. init configures the ApplicationController singleton from an XML
 * path. service wraps each request in a RequestContext, runs the matching action through the
 * controller and dispatches the resulting ModelAndView, falling back to the error page on failure.
 */
package org.rentenor.core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.rentenor.exceptions.ResultDispatchException;
import org.rentenor.util.JewelConstants;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Servlet principal del framework.
 * 
 */
public class JewelServlet extends HttpServlet {
    
    private static final long serialVersionUID = -6038667838332518004L;
    
    private static final Logger _log = LoggerFactory.getLogger(JewelServlet.class);
    
    @Override
    public void init() throws ServletException {
        super.init();
        
        // An init parameter named by JewelConstants.INIT_PARAM_CONFIG overrides the default
        // /WEB-INF/jewel-config.xml.
        String configFile = getInitParameter(JewelConstants.INIT_PARAM_CONFIG) != null
                ? getInitParameter(JewelConstants.INIT_PARAM_CONFIG)
                : "/WEB-INF/jewel-config.xml";
                
        ApplicationController.getInstance().configure(getServletContext(), configFile);
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        _log.info("Processing by JewelServlet!");
        boolean error = false;
        
        // Crea una instància de RequestContext que conté informació sobre la petició actual
        RequestContext requestCtx = new RequestContext(req, resp);
        
        ModelAndView mav = null;
        
        try {
            // Executa l'acció del controller corresponent a la petició actual
            mav = ApplicationController.getInstance().execute(requestCtx);
        } catch (Exception e) {
            // The flag stops view dispatch once the error page has been sent. If the error page
            // itself fails, a ServletException is passed to the container.
            error = true;
            _log.error("Error al executar l'acció ", e);
            
            try {
                ApplicationController.getInstance().dispatchErrorPage(e, req, resp);
            } catch (ResultDispatchException e1) {
                _log.error("Error al presentar la pàgina d'error", e1);
                throw new ServletException(e1);
            }
        }
        
        if (!error) {
            // Presentar la vista
            try {
                // A non-null result is remembered in the session. A null result re-dispatches the
                // last stored one, and with none stored the client is redirected to the context
                // root.
                if (mav != null) {
                    req.getSession().setAttribute(JewelConstants.CURRENT_MAV_KEY, mav);
                } else {
                    mav = (ModelAndView) req.getSession().getAttribute(JewelConstants.CURRENT_MAV_KEY);
                    if (mav == null) {
                        resp.sendRedirect(req.getContextPath());
                        return;
                    }
                }

                // Prepara l'objecte ModelAndView i l'envia a la vista corresponent al controller
                ApplicationController.getInstance().dispatch(mav, req, resp);
            } catch (ResultDispatchException e) {
                // A failure while presenting the view falls back to the error page, escalating the
                // same way as above.
                _log.error("Error al presentar la vista", e);
                
                try {
                    ApplicationController.getInstance().dispatchErrorPage(e, req, resp);
                } catch (ResultDispatchException e1) {
                    _log.error("Error al presentar la pàgina d'error", e1);
                    throw new ServletException(e1);
                }
            }
        }
    }
}
