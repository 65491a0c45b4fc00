package de.telnetec.geometry;

import app.ui.ConicData;
import app.ui.Layer2;

import de.telnetec.math.Complex;

/**
 * Specializing a normed Projective {@link app.ui.Layer2} for hyperbolic
 * geometry, with the conic x^2 + y^2 - z^2 as absolute.
 * This geometry is hyperbolic so the {@link #offset} is real. 
 */
public class Hyperbolic extends Layer2 {
	
	public Hyperbolic() {
		// Both conics are x^2 + y^2 - z^2. The offset is real here, while Elliptic uses an
		// imaginary one.
		vertexPoint	= new ConicData(1d, 1d, -1d, 0d, 0d, 0d);
		inverseMatrix	= new ConicData(1d, 1d, -1d, 0d, 0d, 0d);
		offset = new Complex(-.5d, 0d);
		scale=new Complex(0., -0.5);
	}
	
	public String toString() {
		return "hyperbolic";
	}	
}
