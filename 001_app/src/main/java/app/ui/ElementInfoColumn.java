/*
 * Concrete LabeledElement that adds nothing, making the abstract row painter instantiable.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementInfoColumn extends LabeledElement {

	public ElementInfoColumn(PGElement element, Canvas context) {
		super(element, context);
	}
}
