/*
 * Drag tool bound to the "cap" attribute, whose legal parameters are the integer strings 1 and -1.
 */
package de.telnetec.api.actions;

import app.ui.StepDragTool;

public class IncreaseCapacity extends StepDragTool {

	private static final String[] VALUES= new String[] {"1", "-1"};
	
	public static String[] legalParameters() {
		return VALUES;
	}

	public String getAttributeName() {
		return "cap";
	}

}
