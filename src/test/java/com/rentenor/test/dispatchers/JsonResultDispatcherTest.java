/*
 * Checks that JsonResultDispatcher writes a model map as JSON to the response writer and sets the
 * application/json content type. The test builds a model holding a list of two Persona objects and
 * mocks ServletResponse so getWriter returns a PrintWriter over a StringWriter. It then
 * dispatches, verifies the content type and compares the captured text exactly, so key order and
 * spacing must match.
 */
package com.rentenor.test.dispatchers;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.junit.Assert;
import org.junit.Test;
import org.rentenor.core.ModelAndView;
import org.rentenor.core.dispatchers.JsonResultDispatcher;

public class JsonResultDispatcherTest {

	@Test
	public void testDispatch() throws Exception {
		
		List<Persona> persones = new ArrayList<Persona>();
		persones.add(new Persona("Pere", "Vidal", 25));
		persones.add(new Persona("Pere Antoni", "Vidal", 25));
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("persones", persones);
		
		StringWriter out = new StringWriter();
		ServletResponse resp = mock(ServletResponse.class);
		when(resp.getWriter()).thenReturn(new PrintWriter(out));

		// Only the model and the dispatcher class are supplied; the other arguments are null.
		new JsonResultDispatcher().dispatch(new ModelAndView(model, null, JsonResultDispatcher.class, null),
				mock(ServletRequest.class), resp);

		verify(resp).setContentType("application/json");
		Assert.assertEquals("{\"persones\":[{\"nom\":\"Pere\",\"cognom\":\"Vidal\",\"edat\":25},"
				+ "{\"nom\":\"Pere Antoni\",\"cognom\":\"Vidal\",\"edat\":25}]}", out.toString());
	}
}
