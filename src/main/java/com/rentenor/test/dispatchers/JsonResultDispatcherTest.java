package com.rentenor.test.dispatchers;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonResultDispatcherTest {

	@Test
	public void testDispatch() {
		
		List<Persona> persones = new ArrayList<Persona>();
		persones.add(new Persona("Pere", "Vidal", 25));
		persones.add(new Persona("Pere Antoni", "Vidal", 25));
		
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("persones", persones);
		
		// Prints the model as JSON for inspection only; the test has no assertions, so it passes
		// whenever serialization does not throw.
		Gson gson = new Gson();
		System.out.println(gson.toJson(model));
	}
}
