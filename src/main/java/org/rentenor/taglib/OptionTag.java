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
 * Tag per pintar una opcio. Solament es permetra que el pare sigui del tipus
 * SelectTag, SelectRadioTag o SelectCheckboxTag. Els atributs que accepta
 * aquesta etiqueta son:
 * <ul>
 * 		<li>value: El valor que correspondra.</li>
 * 		<li>label: El valor a mostrar.</li>
 * 		<li>selected: Si es selected o no.</li>
 * 		<li>disabled: Si esta deshabilitat o no.</li>
 * </ul>
 * @see SelectTag
 * @see SelectRadioTag
 */
public class OptionTag extends AbstractHtmlTag {
	/** Id per la serialitzacio de l'objecte. */
    private static final long serialVersionUID = 4993872374509548938L;

    /** Template de l'option del select. */
    private static final String SELECT_OPTION_TPL = "<option value=\"%s\" "
        + "%s>%s</option>";

    /** Template de l'option del radio. */
    private static final String RADIO_OPTION_TPL = "<input type=\"radio\" "
        + "name=\"%s\" value=\"%s\" %s>%s</input>";

    /** Template de l'option del check. */
    private static final String CHECK_OPTION_TPL = "<input type=\"checkbox\" "
        + "name=\"%s\" value=\"%s\" %s>%s</input>";

    /** Valor associat. */
    protected String value;

    /** Valor representat. */
    protected String label;

    /** Si es seleccionat. */
    protected boolean selected;

    /** Si es desabilitat. */
    protected boolean disabled;

    /** Constructor per defecte. */
    public OptionTag() {
        super();
    }

    /**
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     * @return int
     * @throws JspException Si hi ha error.
     */
    public int doStartTag() throws JspException {
        // Comprovem que el pare sigui un SelectTag, SelectRadioTag o SelectCheckboxTag
        if (!(getParent() instanceof SelectTag)
            && !(getParent() instanceof SelectRadioTag)
            && !(getParent() instanceof SelectCheckboxTag)) {
            // Only the direct parent is checked, so the option cannot sit inside another tag
            // within the select.
            throw new JspException("L'etiqueta d'opció ha d'estar dins una "
                    + "etiqueta " + "SelectTag, SelectRadioTag o "
                    + "SelectCheckboxTag");
        } else {
            try {
                // disabled applies to all three output forms; the other flags depend on the parent
                // type.
                StringBuffer attributes = getParentAttributes();
                if (this.disabled) {
                 attributes.append(" disabled=\"disabled\" ");
                }
                if (getParent() instanceof SelectTag) {
                 // In a select the flag becomes selected; radio and checkbox options use checked
                 // instead.
                 if (this.selected) {
                  attributes.append(" selected=\"selected\" ");
                }
                 // Value and label are resolved through ParameterUtil and then escaped. A null
                 // result is written as the text "null".
                 pageContext.getOut().append(String.format(SELECT_OPTION_TPL,
                  escapeHtml(ParameterUtil.getExpressionValue(this.value, pageContext)),
                  attributes.toString(),
                  escapeHtml(ParameterUtil.getExpressionValue(this.label, pageContext))));
                } else  if (getParent() instanceof SelectRadioTag) {
                 // The radio name comes from the parent, so all options of one SelectRadioTag form
                 // a single group.
                 SelectRadioTag selectTag = (SelectRadioTag) getParent();
                 if (this.selected) {
                  attributes.append(" checked=\"checked\" ");
                }
                 // size and readonly are copied from the parent onto each option. A null or
                 // non-positive size adds nothing.
                 if ((selectTag.getSize() != null)
                   && (selectTag.getSize() > 0)) {
                  attributes.append(new StringBuilder(" size=\"").append(
                    selectTag.getSize()).append("\"").toString());
                }

                 if (selectTag.isReadonly()) {
                     attributes.append(" readonly=\"readonly\" ");
                 }
                 pageContext.getOut().append(String.format(RADIO_OPTION_TPL,
                  selectTag.getName(),
                  escapeHtml(ParameterUtil.getExpressionValue(this.value, pageContext)),
                  attributes.toString(),
                  escapeHtml(ParameterUtil.getExpressionValue(this.label, pageContext))));
                } else  if (getParent() instanceof SelectCheckboxTag) {
                    SelectCheckboxTag selectTag =
                    (SelectCheckboxTag) this.getParent();
                    // The parent value is normalised to a collection. A single value becomes a
                    // one-element list, and null becomes a list holding null.
                    Collection<Object> selectValue = null;
                    Object selectValueAux = selectTag.getValue();
                    if (selectValueAux instanceof Collection) {
                     selectValue = (Collection<Object>) selectValueAux;
                    } else {
                        selectValue = new ArrayList<Object>();
                        selectValue.add(selectValueAux);
                    }

                    // Each entry is mapped through this option's value, so entries that are beans
                    // compare by the property named there rather than by themselves.
                    List<Object> selectValues = new ArrayList<Object>();
                    for (Object o: selectValue) {
                        selectValues.add(this.getExpressionOption(o, this.value));
                    }

                    // The match uses equals on the resolved value, so types must agree: the
                    // Integer 3 does not match the String "3".
                    Object itemValue =
                        ParameterUtil.getExpressionValue(this.value,
                                pageContext);
                    // The selected attribute checks the box whatever the parent value holds.
                    if (this.selected || ((selectValue != null)
                        && selectValues.contains(itemValue))) {
                        attributes.append(" checked=\"checked\" ");
                    }
                    if ((selectTag.getSize() != null)
                     && (selectTag.getSize() > 0)) {
                     attributes.append(new StringBuilder(" size=\"").append(
                       selectTag.getSize()).append("\"").toString());
                    }

                    if (selectTag.isReadonly()) {
                        attributes.append(" readonly=\"readonly\" ");
                    }

                    pageContext.getOut().append(String.format(
                        CHECK_OPTION_TPL, selectTag.getName(), escapeHtml(itemValue),
                            attributes.toString(),
                            escapeHtml(ParameterUtil.getExpressionValue(this.label,
                                    pageContext))));
                }
            } catch (IOException e) {
                throw new JspException("IOException: ", e);
            } catch (InvalidContentException e) {
                // Bad value or label content is reported with this tag's id.
                throw new JspException(new StringBuilder("L'etiqueta options '"
                  ).append(this.getId())
                  .append("' té el camp value o el camp label invàlid.")
                  .toString(), e);
            }
        }
        // The return value is left to the superclass.
        return super.doStartTag();
    }

    /**
     * Metodo de obtenir la informacio del param.
     * @param element     L'objete
     * @param valueName   El nom de la propietat
     * @return El valor de la propietat
     * @throws InvalidContentException    Problema amb el contingut
     * @throws JspException      Si hi ha error
     */
    private Object getExpressionOption(Object element, String valueName)
        throws InvalidContentException, JspException {
        Object value = null;
        // A value that is not an expression is returned as literal text. One without a dot yields
        // the element itself, and one with a dot reads a property from the element.
        if (PatternUtil.isJewelExpression(valueName)) {
            // Si conté el caràcter '.' es que volem accedir a
            // la propietat.
            if (valueName.contains(".")) {
                try {
                    // The full value name is passed as the property name. A missing getter is
                    // reported as InvalidContentException.
                    value = ParameterUtil.getProperty(element,
                        valueName);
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
     * @param selected
     *            the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @param disabled
     *            the disabled to set
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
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
