/*
 * Result of an action: the model map, the view name, the ResultDispatcher class that renders it,
 * and the action messages. JewelServlet keeps the last one in the session.
 */
package org.rentenor.core;

import java.util.Map;

public class ModelAndView {

	private Map<String, Object> model;

	private String view;

	/**
	 * ViewManager instantiates this class per dispatch, so it needs a public no-arg constructor.
	 */
	private Class<? extends ResultDispatcher> resultType;

	private ActionMessages messages;
	
	public ModelAndView() {
	}
	
	public ModelAndView(Map<String, Object> model, String view,
			Class<? extends ResultDispatcher> resultType,
			ActionMessages messages) {
		this.model = model;
		this.view = view;
		this.resultType = resultType;
		this.messages = messages;
	}
	
	public Map<String, Object> getModel() {
		return model;
	}

	public void setModel(Map<String, Object> model) {
		this.model = model;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public Class<? extends ResultDispatcher> getResultType() {
		return resultType;
	}

	public void setResultType(Class<? extends ResultDispatcher> resultType) {
		this.resultType = resultType;
	}

	public ActionMessages getMessages() {
		return messages;
	}

	public void setMessages(ActionMessages messages) {
		this.messages = messages;
	}

}
