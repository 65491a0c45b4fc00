/*
 * Binds a PGElement to a Canvas purely through the SliderHandle constructor.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementBinding extends SliderHandle {

	public ElementBinding(PGElement variable, Canvas target) {
		super(variable, target);
	}
}
