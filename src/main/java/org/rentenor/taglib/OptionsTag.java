package org.rentenor.taglib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.rentenor.exceptions.InvalidContentException;
import org.rentenor.util.ParameterUtil;
import org.rentenor.util.PatternUtil;

/**
 * Tag per pintar un llistat d'opcions. Solament es permetra que el pare sigui 
 * del tipus SelectTag, SelectRadioTag o SelectCheckboxTag. Els atributs que accepta aquesta 
 * etiqueta son:
 * <ul>
 * 		<li>elements: El nom del llistat de l'objecte.</li>
 * 		<li>value: El valor que correspondra.</li>
 * 		<li>label: El valor a mostrar.</li>
 * </ul>
 * @see SelectTag
 * @see SelectRadioTag
 * @see SelectCheckboxTag
 */
public class OptionsTag extends AbstractHtmlTag {
	/** Id per l'objecte. */
	private static final long serialVersionUID = 4993872374509548938L;
	
	/** Constant del template per les opcions. */
	private static final String SELECT_OPTION_TPL = "<option value=\"%s\" %s %s>%s</option>";
	
	/** Constant del template per l'opcio radio. */
	private static final String RADIO_OPTION_TPL = "<input type=\"radio\" name=\"%s\" value=\"%s\" %s %s>%s</input>";
	
	/** Constant del template per l'opcio check. */
	private static final String CHECK_OPTION_TPL = "<input type=\"checkbox\" name=\"%s\" value=\"%s\" %s %s>%s</input>";
	
	/** Objecte a tractar. */
	private Object elements;
	
	/** Variable de l'objecte. Nomes si el tipus es Llistat. */
	private String var;

	/** Valor associat. */
	protected String value;

	/** Valor representat. */
	protected String label;

	/** Constructor per defecte. */
	public OptionsTag() {
		super();
	}

	/**
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 * @throws JspException         Si hi ha problema.
	 * @return El tag retornat.
	 */
	public int doStartTag() throws JspException {

		// Comprovem que el pare sigui un SelectTag, SelectRadioTag o SelectCheckboxTag
        if (!(getParent() instanceof SelectTag)
                && (!(getParent() instanceof SelectRadioTag))
                && (!(getParent() instanceof SelectCheckboxTag))) {
            // Only the direct parent is checked; it must be one of the same three types accepted
            // for a single option.
            throw new JspException("L'etiqueta d'opció ha d'estar dins una etiqueta "
                    + "SelectTag, SelectRadioTag o SelectCheckboxTag");
        }

        try {
            Object bean = null;
            // A String is resolved as an expression against the page. Any other object, such as a
            // collection set directly, is used as is.
            if (this.elements instanceof String) {
                bean = ParameterUtil.getExpressionValue((String)
                        this.elements, pageContext);
            } else {
                bean = this.elements;
            }

            // A null or String result renders nothing and raises no error. Only a Collection is
            // rendered; any other object is rejected below.
            if ((bean != null) && !(bean instanceof String)) {
                if (bean instanceof Collection) {
                    try {
                        Collection llistat = (Collection) bean;
                        // An empty collection writes nothing.
                        if (llistat != null && llistat.size() > 0) {
                            // Attributes are built once and shared by every item. What a branch
                            // adds before its loop repeats on each option without accumulating.
                            StringBuffer attributes = getParentAttributes();

                            if (getParent() instanceof SelectTag) {
                                SelectTag selectTag = (SelectTag) getParent();
                                Object selectValue = selectTag.getValue();

                                for (Object element : llistat) {
                                        Object itemValue =
                                            getExpressionOption(element, this.value);
                                        // The parent value is compared as is with equals, so it
                                        // must already be an item value, not a bean. The Integer 3
                                        // does not match the String "3".
                                        String sSelected = ((selectValue != null)
                                                && (selectValue.equals(itemValue))) ? " selected=\"selected\" " : "";

                                        pageContext.getOut()
                                                .append(String.format(SELECT_OPTION_TPL, escapeHtml(itemValue),
                                                    sSelected, attributes.toString(),
                                                        escapeHtml(getExpressionOption(element, this.label))));
                                }

                            } else if (getParent() instanceof SelectRadioTag) {
                                SelectRadioTag selectTag = (SelectRadioTag) getParent();
                                Object selectValue = selectTag.getValue();
                                String sSelected = "";

                                // size, disabled and readonly come from the parent and apply to
                                // every radio. A null or non-positive size adds nothing.
                                if ((selectTag.getSize() != null)
                                        && (selectTag.getSize() > 0)) {
                                    attributes.append(new StringBuilder(" size=\"").
                                        append(selectTag.getSize()).append("\"").toString());
                                }

                                if (selectTag.isDisabled()) {
                                    attributes.append(" disabled=\"disabled\" ");
                                }

                                if (selectTag.isReadonly()) {
                                    attributes.append(" readonly=\"readonly\" ");
                                }

                                for (Object element : llistat) {
                                        Object itemValue =
                                            getExpressionOption(element, this.value);
                                        // Each item equal to the parent value is checked; all
                                        // radios share the parent name, so they form one group.
                                        sSelected = ((selectValue != null)
                                                && (selectValue.equals(itemValue))) ? " checked=\"checked\" " : "";

                                        pageContext.getOut().append(String
                                                .format(RADIO_OPTION_TPL, selectTag.getName(),
                                                    escapeHtml(itemValue), sSelected, attributes.toString(),
                                                    escapeHtml(getExpressionOption(element, this.label))));
                                }

                            } else if (getParent() instanceof SelectCheckboxTag) {
                                SelectCheckboxTag selectTag =
                                    (SelectCheckboxTag) this.getParent();
                                Collection<Object> selectValue = null;
                                Object selectValueAux =
                                    selectTag.getValue();
                                // A collection is used as is. An empty string gives an empty list,
                                // so nothing is checked. Any other single value, null included,
                                // becomes a one-element list.
                                if (selectValueAux instanceof Collection) {
                                    selectValue =
                                        (Collection<Object>) selectValueAux;
                                } else {
                                    selectValue = new ArrayList<Object>();
                                    if (!"".equals(selectValueAux)) {
                                        selectValue.add(selectValueAux);
                                    }
                                }

                                // Selected entries are mapped through the same value expression as
                                // the items, so a list of beans compares by property. With var
                                // item and value #{item.code}, beans with code 3 and 5 give [3,
                                // 5].
                                List<Object> selectValues = new ArrayList<Object>();
                                for (Object o : selectValue) {
                                    selectValues.add(getExpressionOption(o,
                                        this.value));
                                }

                                if ((selectTag.getSize() != null)
                                        && (selectTag.getSize() > 0)) {
                                    attributes.append(new StringBuilder(" size=\"")
                                        .append(selectTag.getSize()).append("\"")
                                        .toString());
                                }

                                if (selectTag.isDisabled()) {
                                    attributes.append(" disabled=\"disabled\" ");
                                }

                                if (selectTag.isReadonly()) {
                                    attributes.append(" readonly=\"readonly\" ");
                                }

                                String sSelected = "";
                                for (Object element : llistat) {
                                    Object itemValue =
                                        getExpressionOption(element, this.value);
                                    // An item is checked when its value is among the mapped
                                    // entries, so several boxes can be checked at once.
                                    sSelected = ((selectValue != null)
                                            && (selectValues.contains(itemValue))) ? " checked=\"checked\" " : "";

                                    pageContext.getOut().append(
                                        String.format(CHECK_OPTION_TPL,
                                            selectTag.getName(), escapeHtml(itemValue),
                                            sSelected, attributes.toString(),
                                            escapeHtml(getExpressionOption(
                                                element, this.label))));
                                }

                            }
                        }
                    } catch (InvalidContentException e) {
                        // Bad value or label content is reported with this tag's id.
                        throw new JspException(new StringBuilder(
                            "L'etiqueta options '").
                                append(this.getId()).append(
                                     "' té el camp value o el camp label invàlid.").toString(), e);
                    }

                } else {
                    // A non-null object that is neither a String nor a Collection is rejected.
                    throw new JspException(new StringBuilder("L'atribut 'elements' de l'etiqueta options '").
                            append(this.getId()).append("' no és una col·lecció vàlida.").toString());
                }
            }
        } catch (IOException e) {
            throw new JspException("IOException: ", e);
        }

		// The return value is left to the superclass.
		return super.doStartTag();
	}

	/**
	 * Metodo de obtenir la informacio del param.
	 * @param element     L'objecte
	 * @param valueName   El nom de la propietat
	 * @return       El valor de la propietat
	 * @throws InvalidContentException    Problema amb el contingut
	 * @throws JspException      Si hi ha error
	 */
	private Object getExpressionOption(Object element, String valueName)
			throws InvalidContentException, JspException {

		Object value = null;

		// A literal value name is returned unchanged, so every item gets the same text. Without a
		// dot the element itself is used, as for a list of strings.
		if (PatternUtil.isJewelExpression(valueName)) {
			// Si conté el caràcter '.' es que volem accedir a la propietat per
			// poder
			// Introduir el codi corresponent i poder navegar pel llistat.
			if (valueName.contains(".")) {
				// El nom de la propietat a navegar esta al parenthesis del
				// tipus #{nomLlistat.value}
				String propertyName = PatternUtil.getExpression(valueName);

				// Treiem el caràcter comodí que indique quin nom de llistat
				// volem navegar.
				propertyName = propertyName.replace(new StringBuilder(String.valueOf(this.var))
						.append(".").toString(), "");

				// The var prefix and its dot are removed first, so with var item and #{item.code}
				// only code is read. With var unset, the prefix searched for is "null.". A missing
				// getter is reported as InvalidContentException.
				try {
					value = ParameterUtil.getProperty(element, propertyName);
				} catch (NoSuchMethodException e) {
					throw new InvalidContentException(e.getMessage());
				}

			} else {
				value = element;
			}
		} else {
			value = valueName;
		}

		return value;
	}

	/**
	 * @param elements
	 *            the elements to set
	 */
	public void setElements(Object elements) {
		this.elements = elements;
	}

	/**
	 * @param var
	 *            the var to set
	 */
	public void setVar(String var) {
		this.var = var;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Codifica un valor per escriure'l dins l'HTML com a text.
	 * @param value El valor.
	 * @return El text codificat.
	 */
	private static String escapeHtml(Object value) {
		// String.valueOf turns null into the text "null".
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
