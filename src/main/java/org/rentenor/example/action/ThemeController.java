/*
 * Keeps the user's chosen theme. Unlike the other controllers it is declared with SESSION scope.
 * The selection is instance state that starts at "orange", while the allowed names live in a
 * static list shared by all instances.
 */
package org.rentenor.example.action;

import java.util.ArrayList;
import java.util.List;

import org.rentenor.annotations.Action;
import org.rentenor.annotations.Controller;
import org.rentenor.annotations.ControllerScope;

@Controller(path = "/theme", name = "themeController", scope = ControllerScope.SESSION)
public class ThemeController {
	private String themeSelected = "orange";
	private static List<String> themesAvailable = new ArrayList<String>();
	
	static {
		themesAvailable.add("orange");
		themesAvailable.add("blue");
	}
	
	@Action(path = "/#{theme}", params = {})
	public void canviarTema(String nouTema){
		// A name not in the list is ignored, so the previous theme stays selected.
		if(themesAvailable.contains(nouTema)){
			themeSelected = nouTema;
		}
	}

	public String getThemeSelected() {
		return themeSelected;
	}

	public void setThemeSelected(String themeSelected) {
		this.themeSelected = themeSelected;
	}

	/**
	 * Returns the shared static list itself, so a caller changing it changes it for all instances.
	 */
	public List<String> getThemesAvailable() {
		return themesAvailable;
	}		
}
