/*
 * A PortListener whose three onEvent variants ignore their arguments and do nothing.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class NullListener implements PortListener {
	public void onEvent(Construction model, PGElement caller, String eventID) {

	}

	public void onEvent(Construction model) {

	}

	public void onEvent(Construction model, PGElement caller) {

	}
}
