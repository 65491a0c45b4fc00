/*
 * A listener with three onEvent overloads: a Construction alone, or with an element, or with an
 * element and a string.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public interface PortListener {

	public void onEvent(Construction arg0);

	public void onEvent(Construction arg0, PGElement arg1);

	public void onEvent(Construction arg0, PGElement arg1, String arg2);

}
