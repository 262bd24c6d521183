/*
 * Runs five actions of the example application with LogFilter's output captured in memory. It
 * checks that only the three /admin/.../nou actions produce a line made of "LogFilter at", a
 * dd/MM/yyyy HH:mm:ss timestamp and the action URL.
 */
package com.rentenor.test.example;

import static com.rentenor.test.core.Framework.executa;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.rentenor.example.filters.LogFilter;

import com.rentenor.test.core.Framework;

public class LogFilterTest {

	/** El framework configurat amb el WEB-INF i les classes de l'aplicació d'exemple. */
	@Test
	public void registraLesAccionsDAdministracioINomesAquestes() throws Exception {
		// Uses the example application's own WEB-INF and compiled classes instead of the test
		// resources.
		Framework.configura(new File("src/main/webapp/WEB-INF"), "jewel-config.xml", new File("target/classes"));
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), log);
		Logger.getLogger(LogFilter.class).addAppender(appender);
		try {
			for (String url : new String[] { "/admin/depts/nou", "/admin/empleats/nou", "/admin/projectes/nou",
					"/principal/index", "/depts/cercar" })
				executa(url, null, "jewel_admin");
		} finally {
			// Removed in finally so the in-memory appender does not stay on the shared logger,
			// even when an action throws.
			Logger.getLogger(LogFilter.class).removeAppender(appender);
		}

		String linies = log.toString();
		for (String url : new String[] { "depts", "empleats", "projectes" })
			assertTrue(linies, linies.matches("(?s).*LogFilter at \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d Acci\u00f3: /app/admin/"
					+ url + "/nou\n.*"));
		assertFalse(linies.contains("/principal/index"));
		assertFalse(linies.contains("/depts/cercar"));
	}
}
