/*
 * Wraps its inputs as the children of a single polygon output. recalc does nothing, because the
 * children vector holds the input elements themselves. setElements records how many inputs there
 * are, and createElements copies that many into the children. ecount starts at 0, so
 * createElements called before setElements leaves the polygon empty.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.CindyLogger;
import app.ui.ConstructionInput;
import app.ui.PolygonElement;

import de.telnetec.geometry.PGElement;

import java.util.Vector;

public class Poly extends Algorithm2 implements DefinableSequence {
	private final static CindyLogger logger = CindyLogger.forKey("de.telnetec.algorithms.Poly");
	
	private int ecount;
	public Poly() {ecount = 0;	}

	public void recalc() { };
	
	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		ecount = elements.length;
	}


	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new PolygonElement();
		outputs[0].algorithm = this;
		Vector children = ((PolygonElement)outputs[0]).children;
		children.removeAllElements();
		for(int i = 0; i < ecount; i++) {
			// Reads inputs, so at least ecount inputs must already be present.
			children.addElement(inputs[i]);
		}
		return outputs;
	}


	public void defineFrom(ConstructionInput input) {
		// All selected elements become inputs, in selection order.
		setOutput(input.toArray());
	}

}
