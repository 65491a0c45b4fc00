/*
 * Builds geometric and logic constructions on points with known coordinates and checks each
 * algorithm's output against values worked out by hand. Points are made homogeneous with z = 1,
 * and every algorithm goes through build, which gives it inputs and runs the same sequence of
 * calls before its outputs are read. A line is checked with onLine, which gives the distance of a
 * point from it, and a conic with onConic, which evaluates its normalized quadratic form; both are
 * 0 for a point on the curve. Text output is checked through toText, with a Formatter whose
 * settings are switched between assertions.
 */
package de.telnetec.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Algorithm;
import app.ui.AngleElement;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.Formatter;
import app.ui.Layer2;
import app.ui.LineElement;
import app.ui.Measurement;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.Preferences;
import app.ui.ToggleLogicElement;
import app.ui.ValueElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The values the construction modes' algorithms give on known points, each built through the
 * life cycle the modes run (setValue, setOutput, getDependents, prepareRender, notifyChanged,
 * getOrder).
 */
class ConstructionValuesTest {

	/**
	 * Runs once before any test, so every test starts from the same preferences.
	 */
	@BeforeAll
	static void profile() {
		Preferences.loadDefaultProfile();
	}

	private static PointElement point(double x, double y) {
		PointElement p = new PointElement();
		// normalize only rescales the homogeneous vector. assertAt divides by z again, so whatever
		// scale normalize picks does not change the point that is checked.
		p.coord.set(x, y, 1).normalize();
		return p;
	}

	private static PGElement[] build(Algorithm a, PGElement... in) {
		// The calls run in a fixed order: geometry, inputs, outputs, then prepareRender,
		// notifyChanged and getOrder. The output array is taken right after setOutput, but the
		// tests read it only after the remaining calls have run.
		a.setValue(Layer2.euclidean);
		a.setOutput(in);
		PGElement[] out = a.getDependents();
		a.prepareRender();
		a.notifyChanged();
		a.getOrder();
		return out;
	}

	private static LineElement join(PointElement a, PointElement b) {
		// The line through a and b, which is Join's first output.
		return (LineElement) build(new Join(), a, b)[0];
	}

	private static Vec coord(PGElement e) {
		return ((PGFlatElement) e).coord;
	}

	private static void assertAt(double x, double y, PGElement p) {
		// Dehomogenizes the vector built from the point's coordinates. It then requires the real
		// parts to equal (x, y) and both imaginary parts to be 0, each within 1e-9, so a complex
		// point fails the check.
		Vec v = new Vec(coord(p)).dehomogenize();
		assertEquals(x, v.xr, 1e-9);
		assertEquals(y, v.yr, 1e-9);
		assertEquals(0, v.xi, 1e-9);
		assertEquals(0, v.yi, 1e-9);
	}

	/** a x + b y + c with the line scaled to a real unit normal. */
	private static double onLine(PGElement line, double x, double y) {
		Vec l = coord(line);
		// Evaluates a x + b y + c with complex coefficients. Dividing its modulus by the length of
		// (|a|, |b|) gives the distance, so the line y = 3, stored as (0, 1, -3), gives 0 at (5,
		// 3).
		Complex v = new Complex(l.xr, l.xi).scale(x).add(new Complex(l.yr, l.yi).scale(y)).add(new Complex(l.zr, l.zi));
		return v.abs() / Math.hypot(new Complex(l.xr, l.xi).abs(), new Complex(l.yr, l.yi).abs());
	}

	private static double onConic(PGElement conic, double x, double y) {
		ConicData m = new ConicData(((ConicElement) conic).coords).normalize();
		// Only the real parts of (x, y, 1) M (x, y, 1) are used. Each pair of off-diagonal entries
		// is added together to give one cross coefficient. For a circle of radius 4 about the
		// origin, diag(1, 1, -16), the point (0, -4) gives 16 - 16 = 0, whatever scale normalize
		// chooses.
		return m.m00r * x * x + (m.m01r + m.m10r) * x * y + m.m11r * y * y + (m.m02r + m.m20r) * x
				+ (m.m12r + m.m21r) * y + m.m22r;
	}

	@Test
	void linesThroughAPointPerpendicularParallelAndAtAFixedAngle() {
		// This is the x axis; c = (1, 3) lies 3 above it.
		LineElement axis = join(point(0, 0), point(4, 0));
		PointElement c = point(1, 3);
		PGElement perpendicular = build(new Orthogonal(), axis, c)[0];
		// The perpendicular through c is x = 1, so (1, -7) lies on it as well.
		assertEquals(0, onLine(perpendicular, 1, 3), 1e-9);
		assertEquals(0, onLine(perpendicular, 1, -7), 1e-9);
		PGElement parallel = build(new Parallel(), axis, c)[0];
		// The parallel through c is y = 3.
		assertEquals(0, onLine(parallel, -5, 3), 1e-9);
		LineByFixedAngle atAngle = new LineByFixedAngle();
		// The line makes pi/6 with the axis through c = (1, 3). Going 1 up and sqrt 3 across
		// reaches (1 + sqrt 3, 4), because tan(pi/6) = 1/sqrt 3.
		atAngle.setParameter(new Complex(Math.PI / 6));
		PGElement line = build(atAngle, axis, c)[0];
		assertEquals(0, onLine(line, 1 + Math.sqrt(3), 4), 1e-9);
	}

	@Test
	void circlesThroughThreePointsAroundACentreAndByCompass() {
		PointElement a = point(0, 0), b = point(4, 0), c = point(0, 3);
		PGElement throughThree = build(new CircleBy3(), a, b, c)[0];
		// x^2 + y^2 - 4x - 3y = 0, real after the normalization
		assertEquals(0, onConic(throughThree, 4, 3), 1e-9);
		// (2, 4): 4 + 16 - 8 - 12 = 0. (4, 3): 16 + 9 - 16 - 9 = 0.
		assertEquals(0, onConic(throughThree, 2, 4), 1e-9);
		// This reads the matrix as stored, not the normalized matrix that onConic builds.
		assertEquals(0, ((ConicElement) throughThree).coords.m22i, 1e-9);
		// Centre a through b gives radius 4, so (0, -4) is on it and Center returns (0, 0).
		PGElement aroundA = build(new CircleMP(), a, b)[0];
		assertEquals(0, onConic(aroundA, 0, -4), 1e-9);
		assertAt(0, 0, build(new Center(), aroundA)[0]);
		// radius |ac| = 3 about b
		PGElement compass = build(new Compass(), a, c, b)[0];
		// (4, 3) and (1, 0) each lie 3 from b = (4, 0).
		assertEquals(0, onConic(compass, 4, 3), 1e-9);
		assertEquals(0, onConic(compass, 1, 0), 1e-9);
	}

	@Test
	void theAngleOfTwoLinesAndItsBisectors() {
		PointElement o = point(0, 0);
		// The x axis and the line y = x meet at the origin at 45 degrees.
		LineElement x = join(o, point(1, 0)), diagonal = join(o, point(1, 1));
		PGElement vertex = build(new Meet(), x, diagonal)[0];
		AngleElement angle = (AngleElement) build(new Angle(), x, diagonal, vertex)[0];
		// Only the size of the angle is checked, not its sign.
		assertEquals(Math.PI / 4, Math.abs(angle.position.re), 1e-9);
		PGElement[] bisectors = build(new AngularBisector(), x, diagonal, vertex);
		double t = Math.tan(Math.PI / 8);
		// the bisector at 22.5 degrees, and the one at right angles to it
		assertEquals(0, Math.min(onLine(bisectors[0], 1, t), onLine(bisectors[1], 1, t)), 1e-9);
		assertEquals(0, Math.min(onLine(bisectors[0], -t, 1), onLine(bisectors[1], -t, 1)), 1e-9);
	}

	@Test
	void distanceAndAreasOfAPolygonEitherWayRoundAndOfACircle() {
		PointElement a = point(0, 0), b = point(4, 0), c = point(4, 3), d = point(0, 3);
		// The rectangle is 4 by 3, so the diagonal ac is 5 and the area is 12.
		assertEquals(5, ((Measurement) build(new Dist(), a, c)[0]).value.re, 1e-9);
		PGElement counterclockwise = build(new Poly(), a, b, c, d)[0];
		assertEquals(12, ((Measurement) build(new Area(), counterclockwise)[0]).value.re, 1e-9);
		PGElement clockwise = build(new Poly(), d, c, b, a)[0];
		// The vertices are given in reverse order and the area is still +12, so the orientation
		// does not change the sign.
		assertEquals(12, ((Measurement) build(new Area(), clockwise)[0]).value.re, 1e-9);
		PGElement circle = build(new CircleMP(), a, b)[0];
		// Centre (0, 0) through (4, 0) gives radius 4 and area 16 pi.
		assertEquals(16 * Math.PI, ((Measurement) build(new Area(), circle)[0]).value.re, 1e-9);
	}

	@Test
	void theSecondIntersectionKeptIsTheOneAwayFromTheKnownPoint() {
		PGElement circle = build(new CircleMP(), point(0, 0), point(4, 0))[0];
		LineElement x = join(point(-1, 0), point(1, 0));
		// The circle of radius 4 meets the x axis at (4, 0) and (-4, 0). The output is the one
		// that differs from the known point given third.
		assertAt(-4, 0, build(new OtherIntersectionCL(), circle, x, point(4, 0))[0]);
		assertAt(4, 0, build(new OtherIntersectionCL(), circle, x, point(-4, 0))[0]);
		PGElement other = build(new CircleMP(), point(4, 0), point(0, 0))[0];
		// Circles of radius 4 about (0, 0) and (4, 0) meet at x = 2 and y = ±sqrt(16 - 4) = ±sqrt
		// 12.
		assertAt(2, -Math.sqrt(12), build(new OtherIntersectionCC(), circle, other, point(2, Math.sqrt(12)))[0]);
	}

	@Test
	void conicsByFociAndByCentreVertexAndPoint() {
		// The foci are (±3, 0) and p = (3, 3.2). Then |pf2| = 3.2 and |pf1| = sqrt(36 + 10.24) =
		// 6.8.
		PGElement[] confocal = build(new ConicFoci(), point(-3, 0), point(3, 0), point(3, 3.2));
		// |pf1| + |pf2| = 10 and |pf1| - |pf2| = 3.6: the ellipse through (5, 0) and the hyperbola
		// through (1.8, 0), both through p
		PGElement ellipse = Math.abs(onConic(confocal[0], 5, 0)) < Math.abs(onConic(confocal[1], 5, 0)) ? confocal[0] : confocal[1];
		PGElement hyperbola = ellipse == confocal[0] ? confocal[1] : confocal[0];
		assertEquals(0, onConic(ellipse, 0, 4), 1e-9);
		assertEquals(0, onConic(ellipse, 5, 0), 1e-9);
		assertEquals(0, onConic(hyperbola, 1.8, 0), 1e-9);
		// (3, -3.2) is p mirrored in the axis.
		assertEquals(0, onConic(hyperbola, 3, -3.2), 1e-9);
		// centre (0, 0), vertex (5, 0), through (3, 3.2): x^2/25 + y^2/16 = 1
		PGElement axes = build(new ConicPrincipleDirs(), point(0, 0), point(5, 0), point(3, 3.2))[0];
		assertEquals(0, onConic(axes, 0, -4), 1e-9);
		assertEquals(0, onConic(axes, -5, 0), 1e-9);
	}

	@Test
	void regularPolygonsAroundACentreAndFromAnEdge() {
		// Centre (0, 0) and vertex (4, 0), with the sides left at what the constructor sets.
		// Output k lies at (k + 1) · 72 degrees, so output 0 is at 72 degrees and output 3 at 288
		// degrees.
		PGElement[] pentagon = build(new PolygonMP(), point(0, 0), point(4, 0));
		double c = 4 * Math.cos(2 * Math.PI / 5), s = 4 * Math.sin(2 * Math.PI / 5);
		assertAt(c, s, pentagon[0]);
		assertAt(c, -s, pentagon[3]);
		PolygonMPForPP square = new PolygonMPForPP();
		square.setSides(4);
		square.setAxisGiven(true);
		PointElement centre = point(2, 2), vertex = point(0, 0);
		// Centre (2, 2) and vertex (0, 0), with the two lines through the centre given as the
		// axis. The other three corners come out in the order (4, 0), (4, 4), (0, 4).
		PGElement[] sides = build(square, centre, vertex, join(centre, vertex), join(centre, point(2, 0)));
		assertAt(4, 0, sides[0]);
		assertAt(4, 4, sides[1]);
		assertAt(0, 4, sides[2]);
		PolygonMP byAxes = new PolygonMP();
		byAxes.setSides(4);
		byAxes.setAxisGiven(true);
		// PolygonMP with the same settings and inputs gives the same corners in the same order.
		sides = build(byAxes, centre, vertex, join(centre, vertex), join(centre, point(2, 0)));
		assertAt(4, 0, sides[0]);
		assertAt(4, 4, sides[1]);
		assertAt(0, 4, sides[2]);
	}

	@Test
	void logicGatesReadTheirInputsTruth() {
		ValueElement yes = new ValueElement(), no = new ValueElement();
		// Each gate reads the truth value stored in its ValueElement inputs.
		yes.valueStore.value = true;
		no.valueStore.value = false;
		// AND of true and false is false, OR is true, and NOT false is true.
		assertFalse(((ToggleLogicElement) build(new LogicAnd(), yes, no)[0]).state.value);
		assertTrue(((ToggleLogicElement) build(new LogicOr(), yes, no)[0]).state.value);
		assertTrue(((ToggleLogicElement) build(new LogicNot(), no)[0]).state.value);
		// (0, 0), (1, 1), (3, 3) lie on y = x. (3, 2) does not, so the second check is false.
		assertTrue(((ToggleLogicElement) build(new LogicCollinear(), point(0, 0), point(1, 1), point(3, 3))[0]).state.value);
		assertFalse(((ToggleLogicElement) build(new LogicCollinear(), point(0, 0), point(1, 1), point(3, 2))[0]).state.value);
	}

	/** Measures show their values as the Format menu sets them (toText with a formatter). */
	@Test
	void aRightAngleInDegreesRadiansAndMultiplesOfPi() {
		PointElement o = point(0, 0);
		PGElement y = build(new Join(), o, point(0, 1))[0], x = build(new Join(), o, point(1, 0))[0];
		// The angle between the y axis and the x axis at their meeting point is a right angle.
		PGElement angle = build(new Angle(), y, x, build(new Meet(), y, x)[0])[0];
		Formatter f = new Formatter();
		// A new Formatter shows the angle in degrees.
		assertEquals("90\u00b0", angle.toText(f));
		f.angleFormat.setValue(1);
		// Setting 1 shows radians to four places: pi/2 = 1.5707963… shows as 1.5708.
		assertEquals("1.5708", angle.toText(f));
		f.angleFormat.setValue(2);
		// Setting 2 shows the angle as a multiple of pi.
		assertEquals("0.5\u03c0", angle.toText(f));
	}

	@Test
	void distancesAndAreasWithTheUnitOfTheDistanceFormat() {
		PointElement a = point(0, 0), b = point(4, 0), c = point(4, 3);
		PGElement distance = build(new Dist(), a, c)[0];
		PGElement area = build(new Area(), build(new Poly(), a, b, c, point(0, 3))[0])[0];
		Formatter f = new Formatter();
		// Distance is 5 and the area of the 4 by 3 rectangle is 12. With no unit set, the number
		// stands alone.
		assertEquals("5", distance.toText(f));
		f.distanceFormat.setValue(1);
		// Setting 1 adds "cm" to distances and "cm²" to areas without changing the numbers.
		assertEquals("5cm", distance.toText(f));
		assertEquals("12cm\u00b2", area.toText(f));
		f.distanceFormat.setValue(3);
		// Setting 3 keeps the 5 and changes only the unit name.
		assertEquals("5inch", distance.toText(f));
	}
}
