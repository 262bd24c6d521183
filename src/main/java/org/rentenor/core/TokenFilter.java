/*
 * Guards against resubmitted forms. postAction stores a fresh random token in the session after
 * each non-AJAX action, and preAction rejects a non-AJAX POST whose token differs from it.
 */
package org.rentenor.core;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.rentenor.exceptions.TokenException;
import org.rentenor.util.JewelConstants;

/**
 * Filtre de suport per als token de seguretat.
 * 
 */
public class TokenFilter {

    private static final SecureRandom _RANDOM = new SecureRandom();

    public void preAction(RequestContext ctx) throws TokenException {
        if (ctx.getRequest().getMethod().equals("POST") && !ctx.isAjax()) {
            String sessionToken = (String) ctx.getRequest().getSession().getAttribute(JewelConstants.CURRENT_TOKEN_KEY);
            String requestToken = ctx.getToken();

            // Només un token enviat buit (commandButton sense tokenCheck) s'escapa de la comprovació
            if (sessionToken != null && (requestToken != null || ctx.getRequest().getParameter(JewelConstants.CURRENT_TOKEN_KEY) == null)) {
                if (!sessionToken.equals(requestToken)) {
                    throw new TokenException("Reenviament de formulari!");
                }
            }
        }
    }

    public void postAction(RequestContext ctx) {
        if (!ctx.isAjax()) {
            // 130 random bits written in base 32, at most 26 digits, prefixed with token_.
            ctx.getRequest().getSession().setAttribute(JewelConstants.CURRENT_TOKEN_KEY, "token_" + new BigInteger(130, _RANDOM).toString(32));
        }
    }
}
