/*
 * Labels another element by switching its style to filled, reached directly or through a
 * string-element pair.
 */
package de.telnetec.geometry;

import app.ui.Expression;
import app.ui.TextElement2;
import app.ui.Visitor;

public class PGLabel extends TextElement2 {

	public void setLabelFor(StringPGPair p) {
		setLabelVisible(p.element);
	}
	
	public void setLabelVisible(PGElement e) {
		e.style.setFilled(true);
	}
	
	public Expression accept(Visitor v) {
		return null;
	}
}
