/*
 * Writes results straight to the response as JSON. dispatch serializes only the model map with
 * Gson, leaving out the view and the messages. dispatchError serializes the exception object
 * itself and ignores the errorPage argument.
 */
package org.rentenor.core.dispatchers;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.rentenor.core.ModelAndView;
import org.rentenor.core.ResultDispatcher;
import org.rentenor.exceptions.ResultDispatchException;

/**
 * ResultDispatcher que envia el model d'un <code>ModelAndView</code> com a JSON.
 */
public class JsonResultDispatcher implements ResultDispatcher {

	@Override
	public void dispatch(ModelAndView mav, ServletRequest req,
			ServletResponse resp) throws ResultDispatchException {
		
		resp.setContentType("application/json");
		try {
			PrintWriter out = resp.getWriter();
			out.print(new Gson().toJson(mav.getModel()));
			// The writer is flushed but not closed.
			out.flush();
		} catch (IOException e) {
			// Writer I/O failures are wrapped so callers deal with a single checked exception
			// type.
			throw new ResultDispatchException("Error dispatxant el resultat JSON", e);
		} 
	}

	@Override
	public void dispatchError(Exception error, String errorPage,
			ServletRequest req, ServletResponse resp)
			throws ResultDispatchException {
		
		resp.setContentType("application/json");
		try {
			PrintWriter out = resp.getWriter();
			out.print(new Gson().toJson(error));
			out.flush();
		} catch (IOException e) {
			throw new ResultDispatchException("Error dispatxant el resultat JSON", e);
		} 
	}

}
