/*
 * Unit tests for tag-library form tags, rendered into a mocked PageContext with no servlet
 * container. The JspWriter mock appends its output to html. Page attributes live in the atributs
 * map, which both the tags and the #{...} expressions read and write. etiqueta gives each tag the
 * page and its parent, and pinta runs a tag's start and end; a FormTag is started before its
 * fields and ended after them.
 */
package com.rentenor.test.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Test;
import org.rentenor.taglib.AbstractInputTag;
import org.rentenor.taglib.FormTag;
import org.rentenor.taglib.InputPasswordTag;
import org.rentenor.taglib.InputTextTag;
import org.rentenor.taglib.OptionTag;
import org.rentenor.taglib.SelectCheckboxTag;
import org.rentenor.taglib.SelectRadioTag;
import org.rentenor.taglib.SelectTag;
import org.rentenor.taglib.TextareaTag;

/**
 * Les etiquetes de formulari que cap vista de l'exemple fa servir, dins d'una pàgina de mocks.
 */
public class FormulariTagsTest {

	private final StringBuilder html = new StringBuilder();
	private final Map<String, Object> atributs = new HashMap<String, Object>();
	private final PageContext pagina = mock(PageContext.class);

	public FormulariTagsTest() {
		// This is the default answer for every writer method. A call with exactly one argument
		// appends that argument, so print and println of a value both write it, and println also
		// adds a newline; calls with other argument counts write no text.
		JspWriter out = mock(JspWriter.class, crida -> {
			if (crida.getArguments().length == 1)
				html.append(crida.getArguments()[0]);
			if (crida.getMethod().getName().equals("println"))
				html.append("\n");
			return null;
		});
		when(pagina.getOut()).thenReturn(out);
		when(pagina.getSession()).thenReturn(mock(HttpSession.class));
		// Both lookups read the same map, so attributes have no scopes here.
		when(pagina.getAttribute(anyString())).thenAnswer(crida -> atributs.get(crida.getArguments()[0]));
		when(pagina.findAttribute(anyString())).thenAnswer(crida -> atributs.get(crida.getArguments()[0]));
		// setAttribute and removeAttribute are void, hence doAnswer; storing in the map lets one
		// tag leave values for another.
		doAnswer(crida -> atributs.put((String) crida.getArguments()[0], crida.getArguments()[1])).when(pagina)
				.setAttribute(anyString(), any());
		doAnswer(crida -> atributs.remove(crida.getArguments()[0])).when(pagina).removeAttribute(anyString());
	}

	/**
	 * Returns the same tag, so its concrete type's setters stay available to the caller.
	 */
	private <T extends TagSupport> T etiqueta(T tag, Tag pare) {
		tag.setPageContext(pagina);
		tag.setParent(pare);
		return tag;
	}

	private static void pinta(Tag tag) throws Exception {
		tag.doStartTag();
		tag.doEndTag();
	}

	@Test
	public void elsCampsObligatorisAfegeixenLaValidacioAlFormulari() throws Exception {
		// The angle brackets check that the textarea escapes the resolved value.
		atributs.put("usuari", "<Anna>");
		FormTag form = etiqueta(new FormTag(), null);
		form.setName("alta");
		form.doStartTag();

		InputPasswordTag clau = etiqueta(new InputPasswordTag(), form);
		clau.setName("clau");
		clau.setRequired(true);
		clau.setRequiredMessage("Cal la clau");
		pinta(clau);
		TextareaTag notes = etiqueta(new TextareaTag(), form);
		notes.setName("notes");
		notes.setRows(3);
		notes.setValue("#{usuari}");
		notes.setRequired(true);
		pinta(notes);
		form.doEndTag();

		String resultat = html.toString();
		assertTrue(resultat.contains("<input type=\"password\" value=\"\"  name=\"clau\" >"));
		assertTrue(resultat.contains("<textarea  name=\"notes\"  rows=\"3\">&lt;Anna&gt;"));
		// The password field uses its own message, while the textarea, which has none, gets the
		// default message naming the field.
		assertTrue(resultat.contains("if (document.forms[\"alta\"][\"clau\"].value == null  || document.forms[\"alta\"][\"clau\"]"
				+ ".value == \"\") {alert(\"Cal la clau\");return false;}"));
		assertTrue(resultat.contains("alert(\"El camp 'notes' és obligatori.\");return false;}return true;}"));
	}

	@Test
	public void unaOpcioDinsUnSelect() throws Exception {
		// With no parent FormTag, the form name is put directly in the current_form attribute.
		atributs.put("current_form", "alta");
		SelectTag select = etiqueta(new SelectTag(), null);
		select.setName("color");
		select.doStartTag();
		OptionTag opcio = etiqueta(new OptionTag(), select);
		opcio.setValue("v");
		opcio.setLabel("Verd");
		opcio.setSelected(true);
		pinta(opcio);
		select.doEndTag();

		assertTrue(html.toString().contains("<select  name=\"color\" >\n<option value=\"v\"  selected=\"selected\" >Verd</option></select>"));
	}

	@Test
	public void unCampAmbTitolEsEnviaAmbElSeuNom() throws Exception {
		atributs.put("current_form", "alta");
		InputTextTag camp = etiqueta(new InputTextTag(), null);
		camp.setName("nom");
		camp.setTitle("El nom");
		pinta(camp);

		assertTrue(html.toString().contains(" title=\"El nom\" "));
		// Exactly one name attribute appears: the title adds no second one.
		assertEquals(1, html.toString().split("name=").length - 1);
	}

	@Test
	public void laOpcioBuidaDUnSelectPotSerUnNumero() throws Exception {
		atributs.put("current_form", "alta");
		// The filter value is the Integer 0, so the empty option's value expression resolves to a
		// number and must still render as "0".
		atributs.put("filtre", Collections.singletonMap("idDepartament", 0));
		SelectTag select = etiqueta(new SelectTag(), null);
		select.setName("filtre.idDepartament");
		select.setEmptyOption(true);
		select.setEmptyOptionValue("#{filtre.idDepartament}");
		select.setEmptyOptionLabel("Tots");
		pinta(select);

		assertTrue(html.toString().contains("<option value=\"0\">Tots</option>"));
	}

	@Test
	public void unGrupObligatoriDUnSolCampIAmbValor0EsValida() throws Exception {
		for (AbstractInputTag grup : new AbstractInputTag[] { new SelectCheckboxTag(), new SelectRadioTag() }) {
			// Both tags share the writer and the attribute map, so each pass clears them.
			html.setLength(0);
			atributs.clear();
			FormTag form = etiqueta(new FormTag(), null);
			form.setName("alta");
			form.doStartTag();
			etiqueta(grup, form);
			grup.setName("accepto");
			grup.setRequired(true);
			pinta(grup);
			form.doEndTag();

			// Un sol camp no té length, i el valor "0" és una opció triada
			assertTrue(html.toString().contains("if (chkGroup.length == undefined) chkGroup = [chkGroup];"));
			assertTrue(html.toString().contains("if (val === 0 || val === \"\") {"));
		}
	}
}
