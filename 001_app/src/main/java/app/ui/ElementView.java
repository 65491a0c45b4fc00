/*
 * A labeled element view that adds no behavior to its superclass constructor.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementView extends LabeledElement {

	public ElementView(PGElement e, ElementContext mw) {
		super(e, mw);
	}
}
