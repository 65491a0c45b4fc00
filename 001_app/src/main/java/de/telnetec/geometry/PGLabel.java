package de.telnetec.geometry;

import app.ui.DockableRef;
import app.ui.TextElement2;
import app.ui.Visitor;

public class PGLabel extends TextElement2 {

	public void setLabelFor(StringPGPair p) {
		setLabelVisible(p.element);
	}
	
	public void setLabelVisible(PGElement e) {
		// Only the target element's style changes: it is marked filled.
		e.style.setFilled(true);
	}
	
	/**
	 * Visitors get no wrapper for labels, so callers receive null.
	 */
	public DockableRef accept(Visitor v) {
		return null;
	}
}
