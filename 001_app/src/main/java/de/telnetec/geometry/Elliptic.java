package de.telnetec.geometry;

import app.ui.ConicData;
import app.ui.Layer2;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Specializing a normed Projective {@link app.ui.Layer2} for Elliptic geometry.
 */

public class Elliptic extends Layer2 {
	/**
	 * Both conics are the identity matrix.
	 */
	public Elliptic() {
		// Both conics are x^2 + y^2 + z^2.
		vertexPoint	= new ConicData(1d, 1d, 1d, 0d, 0d, 0d);
		inverseMatrix	= new ConicData(1d, 1d, 1d, 0d, 0d, 0d);
		offset = new Complex(0.,-0.5);
		scale = new Complex(0.,-0.5);
	}
	
	/**
	 * Distances above Math.PI / 2 are folded back to Math.PI minus the distance.
	 */
	public boolean mapToComplex(Vec p, Vec q, Complex c) {
		super.mapToComplex(p, q, c);
		// The constants are pi/2 and pi, e.g. a distance of 2.0 becomes about 1.14. The result of
		// super is ignored and true is always returned.
		if (c.re > 1.5707963267948966) {
			c.re = 3.141592653589793 - c.re;
		}
		
		return true;
	}	

	public String toString() {
		return "elliptic";
	}
}
