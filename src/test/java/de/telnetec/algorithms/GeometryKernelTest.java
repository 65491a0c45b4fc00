/*
 * Exercises three construction algorithms without any window. Input points are given in
 * homogeneous coordinates (x, y, 1), passed to each algorithm through setOutput, and its computed
 * element is fetched from getDependents. prepareRender then fills in the result, which the tests
 * read back dehomogenized.
 */
package de.telnetec.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.LineElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import org.junit.jupiter.api.Test;

class GeometryKernelTest {

	private static PointValue point(double x, double y) {
		PointValue p = new PointValue();
		p.coord.set(x, y, 1);
		return p;
	}

	private static LineElement join(PointValue a, PointValue b) {
		Join j = new Join();
		j.setOutput(new PGElement[] { a, b });
		// The line is fetched before prepareRender, and its coordinates are only read after it has
		// run; each test keeps this same order.
		LineElement l = (LineElement) j.getDependents()[0];
		j.prepareRender();
		return l;
	}

	private static void assertAt(double x, double y, Vec v) {
		assertEquals(x, v.xr / v.zr, 1e-9);
		assertEquals(y, v.yr / v.zr, 1e-9);
	}

	@Test
	void meetOfTwoJoinsIsTheirCommonPoint() {
		// The diagonals of the square with corners (0, 0) and (2, 2) cross at (1, 1).
		Meet m = new Meet();
		m.setOutput(new PGElement[] { join(point(0, 0), point(2, 2)), join(point(0, 2), point(2, 0)) });
		Vec p = ((PointValue) m.getDependents()[0]).coord;
		m.prepareRender();
		assertAt(1, 1, p);
	}

	@Test
	void midOfTwoPointsIsHalfway() {
		Mid m = new Mid();
		m.setOutput(new PGElement[] { point(0, 0), point(2, 4) });
		Vec p = ((PointValue) m.getDependents()[0]).coord;
		m.prepareRender();
		assertAt(1, 2, p);
	}

	@Test
	void conicByFivePointsOfTheUnitCircleContainsASixth() {
		ConicBy5 c = new ConicBy5();
		c.setOutput(new PGElement[] { point(1, 0), point(0, 1), point(-1, 0), point(0, -1), point(0.6, 0.8) });
		ConicData m = ((ConicElement) c.getDependents()[0]).coords;
		c.prepareRender();
		// (-0.8, 0.6) lies on the unit circle since 0.64 + 0.36 = 1; the mixed entries are summed
		// because the quadratic form counts each of them twice, and dividing by m22r makes the
		// check independent of the matrix's scale.
		double x = -0.8, y = 0.6;
		double q = m.m00r * x * x + (m.m01r + m.m10r) * x * y + m.m11r * y * y
				+ (m.m02r + m.m20r) * x + (m.m12r + m.m21r) * y + m.m22r;
		assertEquals(0, q / m.m22r, 1e-9);
	}
}
