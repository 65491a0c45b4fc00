/*
 * Drag tool bound to the "weight" attribute, whose legal parameters are the decimal strings 1.0
 * and -1.0.
 */
package de.telnetec.api.actions;

import app.ui.StepDragTool;

public class IncreaseWeight extends StepDragTool {

	private static final String[] VALUES = new String[] {"1.0", "-1.0"};
	
	public static String[] legalParameters() {
		return VALUES;
	}

	public String getAttributeName() {
		return "weight";
	}
}
