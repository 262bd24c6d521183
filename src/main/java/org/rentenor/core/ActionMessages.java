/*
 * Collects the error and info messages an action passes to the view in two separate lists, kept in
 * the order added. The getters return the lists themselves, so any change a caller makes shows
 * here.
 */
package org.rentenor.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Missatges d'error i d'informació que una acció envia a la vista.
 */
public class ActionMessages {

	private List<String> errorMessages = new ArrayList<String>();

	private List<String> infoMessages = new ArrayList<String>();

	public void addErrorMessage(String message) {
		errorMessages.add(message);
	}

	public void addInfoMessage(String message) {
		infoMessages.add(message);
	}

	public List<String> getErrorMessages() {
		return errorMessages;
	}

	public List<String> getInfoMessages() {
		return infoMessages;
	}
}
