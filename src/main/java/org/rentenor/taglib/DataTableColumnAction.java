/*
 * Renders a row's action cell as a clickable image or a link. getContent first builds the target
 * URL from baseUrl, action and actionParametres, evaluating each parameter value that is a Jewel
 * expression against the row item. It then resolves actionText in the same three ways as a text
 * column. Finally it picks the markup: an image when actionImg is set, a link when only actionText
 * is set, and otherwise a placeholder naming the action. getContent reads the configured fields
 * without changing them, so one instance serves every row.
 */
package org.rentenor.taglib;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.jsp.PageContext;

import org.rentenor.core.ApplicationConfiguration;
import org.rentenor.exceptions.InvalidContentException;
import org.rentenor.exceptions.InvalidPathPatternException;
import org.rentenor.util.ParameterUtil;
import org.rentenor.util.PatternUtil;
import org.rentenor.util.UrlUtil;

/**
 * Columna tipus acció d'un dataTable.
 */
public class DataTableColumnAction implements DataTableColumnInterface {

	
	/**
	 * Placeholders in order: image source, URL used for the inline onclick navigation, and title
	 * text.
	 */
	private static final String ACTION_IMG_TPL = "<img src=\"%s\" onclick=\"location.href='%s';\" title=\"%s\" />";
	/**
	 * Placeholders in order: href, then the visible link text.
	 */
	private static final String ACTION_LINK_TPL = "<a href=\"%s\">%s</a>";
	
	
	private String baseUrl;
	private String action;
	private String actionImg;
	private String actionText;
	/**
	 * Maps URL parameter names to either literal values or Jewel expressions that are evaluated
	 * again for each row.
	 */
	private Map<String, String> actionParametres;
	
	private String title;
	private String headerStyle;
	private String headerStyleClass;
	private String cellStyle;
	private String cellStyleClass;
	private String attributes;
	
	@Override
	public String getContent(String variableName, Object item, PageContext pageContext) throws InvalidContentException {
		
		String completeUrl = "";
		try {
			// A new map on each call keeps one row's values from carrying into the next and leaves
			// the configured map unchanged.
			Map<String, String> valuedParameters = new HashMap<String, String>(); 
			for (Map.Entry<String, String> param : actionParametres.entrySet()) {
				
				String value;
				
				if (PatternUtil.isJewelExpression(param.getValue())) {
					// The row variable prefix is stripped the same way as in DataTableColumn, so
					// with variableName fila the value fila.id reads property id.
					String valueName = PatternUtil.getExpression(param.getValue()).replace(variableName + ".", "");
					
					try {
						value = String.valueOf(ParameterUtil.getProperty(item, valueName));
					} catch (NoSuchMethodException e) {
						throw new InvalidContentException(e.getMessage());
					}
				}
				else {
					value = param.getValue();
				}
				valuedParameters.put(param.getKey(), value);
			}
			
			// UrlUtil joins base URL, action and the resolved parameters; its
			// InvalidPathPatternException is caught below and reported as InvalidContentException.
			completeUrl = UrlUtil.getUrl(baseUrl, action, valuedParameters);
		} catch (InvalidPathPatternException e) {
			throw new InvalidContentException(e.getMessage());
		}
		
		String sText = "";
		
		if (PatternUtil.isJewelExpression(actionText)) {
			String propertyName = PatternUtil.getExpression(actionText).replace(variableName + ".", "");
			try {
				// The same resolution as a text column: null becomes empty, other property values
				// are escaped, and message and literal texts pass through.
				Object aux = ParameterUtil.getProperty(item, propertyName);
				if (aux == null) {
					sText = "";
				}
				else {
					sText = escapeHtml(String.valueOf(aux));
				}
			} catch (NoSuchMethodException e) {
				throw new InvalidContentException(e.getMessage());
			}
		}
		else if (PatternUtil.isJewelMessageExpression(actionText)) {
			ApplicationConfiguration config = ApplicationConfiguration.getInstance();
			ResourceBundle rb = (ResourceBundle) pageContext.getRequest().getAttribute(config.getLocaleConfig().getMessagesVariable());
			sText = PatternUtil.getMessageExpression(actionText, rb);
		}
		else {
			sText = actionText;
		}
		
		String content = "<<" + action + ">>";
		if (actionImg != null)
		{
			// The image wins when both are set, and the resolved text then serves only as the
			// image title.
			content = String.format(ACTION_IMG_TPL, actionImg, completeUrl, sText);
		}
		else if (actionText != null)
		{
			// The test is on actionText rather than sText, so a text expression that resolves to
			// empty still yields a link, just with no visible text.
			content = String.format(ACTION_LINK_TPL, completeUrl, sText);
		}

		return content;
	}

	private static String escapeHtml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionImg(String actionImg) {
		this.actionImg = actionImg;
	}

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public void setActionParametres(Map<String, String> actionParametres) {
		this.actionParametres = actionParametres;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getHeaderStyle() {
		return headerStyle;
	}

	public void setHeaderStyle(String headerStyle) {
		this.headerStyle = headerStyle;
	}

	@Override
	public String getHeaderStyleClass() {
		return headerStyleClass;
	}

	public void setHeaderStyleClass(String headerStyleClass) {
		this.headerStyleClass = headerStyleClass;
	}

	@Override
	public String getCellStyle() {
		return cellStyle;
	}

	public void setCellStyle(String cellStyle) {
		this.cellStyle = cellStyle;
	}

	@Override
	public String getCellStyleClass() {
		return cellStyleClass;
	}

	public void setCellStyleClass(String cellStyleClass) {
		this.cellStyleClass = cellStyleClass;
	}

	@Override
	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

}
