package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Hands the element and its view straight to LabeledElement and adds no behavior of its own.
 */
public class ElementHandler extends LabeledElement {

	public ElementHandler(PGElement e, Canvas view) {
		super(e, view);
	}
}
