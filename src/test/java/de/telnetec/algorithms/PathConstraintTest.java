/*
 * Checks a point held on a line and a parabola built from a focus and a directrix, using elements
 * set up directly in homogeneous coordinates and read back after prepareRender.
 */
package de.telnetec.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.LineElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import org.junit.jupiter.api.Test;

class PathConstraintTest {

	@Test
	void aPointOnALineIsDraggedToTheFootOfThePointer() {
		LineElement line = new LineElement();
		// (0, 1, 0) is the homogeneous vector of the line y = 0, the x-axis.
		line.coord.set(0, 1, 0);
		PointOnLine p = new PointOnLine();
		p.setOutput(new PGElement[] { line });
		PGElement point = p.getDependents()[0];
		// Dragging toward (3, 5) must leave the point at the foot of the perpendicular, (3, 0).
		p.moveTo(point, new Vec(3, 5, 1));
		p.endDrag2();
		p.setComplexValue(new Complex(1, 0));
		p.prepareRender();
		Vec v = ((PointValue) point).coord;
		assertEquals(3, v.xr / v.zr, 1e-9);
		assertEquals(0, v.yr / v.zr, 1e-9);
	}

	@Test
	void theParabolaHoldsThePointsAsFarFromTheFocusAsFromTheDirectrix() {
		PointValue focus = new PointValue();
		focus.coord.set(0, 1, 1);
		LineElement directrix = new LineElement();
		// The focus is (0, 1) and the directrix (0, 1, 1) is the line y + 1 = 0, which together
		// give the parabola below.
		directrix.coord.set(0, 1, 1);
		ConicParabolaPL c = new ConicParabolaPL();
		c.setOutput(new PGElement[] { focus, directrix });
		ConicData m = ((ConicElement) c.getDependents()[0]).coords;
		c.prepareRender();
		// x^2 = 4y
		assertEquals(0, onConic(m, 2, 1), 1e-9);
		assertEquals(0, onConic(m, -6, 9), 1e-9);
	}

	private static double onConic(ConicData m, double x, double y) {
		// Evaluates the conic's quadratic form at (x, y, 1) and divides by the matrix norm, so the
		// result does not depend on the matrix's scale.
		return (m.m00r * x * x + (m.m01r + m.m10r) * x * y + m.m11r * y * y + (m.m02r + m.m20r) * x
				+ (m.m12r + m.m21r) * y + m.m22r) / m.norm();
	}
}
