package org.rentenor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Format de dates per a les vistes i els logs.
 */
public class DateUtil {

	/** Format per defecte: dia/mes/any. */
	public static final String DEFAULT_PATTERN = "dd/MM/yyyy";

	public static String formatDate(Date date) {
		return formatDate(date, DEFAULT_PATTERN);
	}

	/**
	 * Una data nul·la dóna el text buit; un patró nul, el format per defecte.
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null)
			return "";

		// A new SimpleDateFormat is built per call because that class is not thread-safe. An
		// invalid pattern throws IllegalArgumentException.
		return new SimpleDateFormat(pattern != null ? pattern : DEFAULT_PATTERN).format(date);
	}
}
