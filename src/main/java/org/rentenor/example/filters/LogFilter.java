/*
 * Writes a debug log line each time a request reaches the department, employee or project admin
 * controllers. The @Filter annotation limits it to those three controllers, and @PreAction makes
 * the framework call preAction before the controller action runs, passing the request context
 * whose URL is logged with the current time.
 */
package org.rentenor.example.filters;

import java.util.Date;

import org.apache.log4j.Logger;
import org.rentenor.annotations.Filter;
import org.rentenor.annotations.FilterAction;
import org.rentenor.annotations.PreAction;
import org.rentenor.core.RequestContext;
import org.rentenor.example.action.AdminDepartamentsController;
import org.rentenor.example.action.AdminEmpleatsController;
import org.rentenor.example.action.AdminProjectesController;
import org.rentenor.util.DateUtil;

/**
 * Filtre que genera un log amb l'inici de les peticions als Controllers de
 * Departaments, Projectes i Empleats.
 */
@Filter(onlyActions = { @FilterAction(controller = AdminDepartamentsController.class),
		@FilterAction(controller = AdminEmpleatsController.class), @FilterAction(controller = AdminProjectesController.class) })
public class LogFilter {

	private static Logger _log = Logger.getLogger(LogFilter.class);

	@PreAction
	public void preAction(RequestContext ctx) {
		// The pattern puts the day before the month and uses 24-hour time with seconds; the
		// message starts with a line break so it stands apart in the log.
		_log.debug(new StringBuilder("\nLogFilter at ").append(DateUtil.formatDate(new Date(), "dd/MM/yyyy HH:mm:ss")).append(
				" Acció: ").append(ctx.getUrl()).toString());
	}

}
