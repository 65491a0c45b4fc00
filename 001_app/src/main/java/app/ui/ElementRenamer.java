/*
 * Sets new text on a TextElement2, then asks its algorithm to prepare rendering again.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementRenamer {

	private TextElement2 element;

	public ElementRenamer(PGElement element) {
		this.element = (TextElement2) element;
	}

	public void rename(String newname) {
		element.setContent(newname);
		element.algorithm.prepareRender();
	}

}
