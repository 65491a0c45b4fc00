package de.telnetec.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.ui.Algorithm;
import app.ui.Formatter;
import app.ui.Layer2;
import app.ui.PointElement;
import app.ui.Preferences;

import de.telnetec.geometry.PGElement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Measures show their values as the Format menu sets them: the text a text's @# and the
 * construction text show (the element's toText with the document's formatter).
 */
class MeasureFormatsTest {

	@BeforeAll
	static void profile() {
		Preferences.loadDefaultProfile();
	}

	private static PointElement point(double x, double y) {
		PointElement p = new PointElement();
		p.coord.set(x, y, 1).normalize();
		return p;
	}

	private static PGElement build(Algorithm a, PGElement... in) {
		a.setValue(Layer2.euclidean);
		a.setOutput(in);
		PGElement[] out = a.getDependents();
		a.prepareRender();
		a.notifyChanged();
		a.getOrder();
		return out[0];
	}

	@Test
	void aRightAngleInDegreesRadiansAndMultiplesOfPi() {
		PointElement o = point(0, 0);
		PGElement y = build(new Join(), o, point(0, 1)), x = build(new Join(), o, point(1, 0));
		PGElement angle = build(new Angle(), y, x, build(new Meet(), y, x));
		Formatter f = new Formatter();
		assertEquals("90\u00b0", angle.toText(f));
		f.angleFormat.setValue(1);
		assertEquals("1.5708", angle.toText(f));
		f.angleFormat.setValue(2);
		assertEquals("0.5\u03c0", angle.toText(f));
	}

	@Test
	void distancesAndAreasWithTheUnitOfTheDistanceFormat() {
		PointElement a = point(0, 0), b = point(4, 0), c = point(4, 3);
		PGElement distance = build(new Dist(), a, c);
		PGElement area = build(new Area(), build(new Poly(), a, b, c, point(0, 3)));
		Formatter f = new Formatter();
		assertEquals("5", distance.toText(f));
		f.distanceFormat.setValue(1);
		assertEquals("5cm", distance.toText(f));
		assertEquals("12cm\u00b2", area.toText(f));
		f.distanceFormat.setValue(3);
		assertEquals("5inch", distance.toText(f));
	}
}
