/*
 * Checks that ActionMapper refuses a second registration when either the URL pattern or the action
 * name is already taken. Each clash is signalled by its own exception.
 */
package com.rentenor.test.core;

import static org.junit.Assert.fail;

import java.lang.reflect.Method;

import org.junit.Test;
import org.rentenor.core.ActionMapper;
import org.rentenor.exceptions.ActionAlreadyExistsException;
import org.rentenor.exceptions.InvalidPathPatternException;

public class ActionMapperTest {

	@Test
	public void esRebutgenLesAccionsRepetides() throws Exception {
		Method fitxa = null;
		for (Method m : ProvaController.class.getMethods())
			if (m.getName().equals("fitxa"))
				fitxa = m;

		ActionMapper mapper = new ActionMapper();
		mapper.addAction("/prova", "/fitxa/#{id}/#{codi}", "prova", ProvaController.class, fitxa);

		try {
			// Same controller path and pattern under a new name, so the clash is in the pattern.
			mapper.addAction("/prova", "/fitxa/#{id}/#{codi}", "altre", ProvaController.class, fitxa);
			fail("El mateix patró URL dues vegades");
		} catch (InvalidPathPatternException e) {
		}
		try {
			// New pattern but the name "prova" reused, so the clash is in the name.
			mapper.addAction("/prova", "/altra-fitxa", "prova", ProvaController.class, fitxa);
			fail("La mateixa acció dues vegades");
		} catch (ActionAlreadyExistsException e) {
		}
	}
}
