/*
 * Builds constructions on the running program's dispatcher and checks traced loci numerically.
 * free and add create the elements, trace asks a locus element for up to a given number of points,
 * and at dehomogenizes them. All construction work runs through onJobThread, which queues the body
 * on the shared job queue and waits for it. The dispatcher is started once for the class, so both
 * tests add to the same construction.
 */
package de.telnetec.algorithms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Algorithm;
import app.ui.AnimationElement;
import app.ui.LocusElement;
import app.ui.PGFlatElement;
import de.telnetec.Cindy;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Loci, an evolute and an animation in the construction of the running program: their movers are
 * carried along their roads by the construction, as DefineLocus and AnimationModeNew build them.
 */
public class LocusTraceTest {

	private static Dispatcher d;

	@BeforeAll
	static void start() throws Exception {
		d = Cindy.start().getDispatcher();
	}

	/**
	 * Runs the body on the job thread, where the program changes its construction and its views
	 * trace their loci: elsewhere the views' traces of the new locus ran beside the test's own.
	 */
	public static void onJobThread(Runnable body) throws Throwable {
		// The one-slot array carries a failure out of the job so it can be rethrown on the test
		// thread, and the latch releases the test once the body has finished, whether it failed or
		// not.
		Throwable[] failure = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		Dispatcher.jobQueue.enqueue(new app.ui.Task() {
			public void run() {
				try {
					body.run();
				} catch (Throwable e) {
					failure[0] = e;
				} finally {
					done.countDown();
				}
			}

			public void release() {
			}
		});
		// Fails the test if the job has not finished within 30 seconds.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		if (failure[0] != null)
			throw failure[0];
	}

	private static PGElement free(double x, double y) {
		// Adds a point with no inputs, then moves it to (x, y), given as a normalized homogeneous
		// vector.
		PGElement p = (PGElement) d.addAlgorithm(new FreePoint(), new PGElement[0], true);
		d.construction.moveElement(p, new Vec(x, y, 1).normalize());
		return p;
	}

	/**
	 * Wires an algorithm in by hand: the current state first, then the inputs, then its outputs
	 * are computed, announced and ordered. Each output is then replaced by what insertElement
	 * returns, and that returned element is the one callers work with.
	 */
	private static PGElement[] add(Algorithm a, PGElement... in) {
		a.setValue(d.construction.getCurrentState());
		a.setOutput(in);
		PGElement[] out = a.getDependents();
		a.prepareRender();
		a.notifyChanged();
		a.getOrder();
		for (int i = 0; i < out.length; i++)
			out[i] = d.insertElement(out[i]);
		return out;
	}

	private static Vec at(Vec v) {
		return new Vec(v).dehomogenize();
	}

	private static int trace(PGElement locus, Vec[] points) {
		for (int i = 0; i < points.length; i++)
			points[i] = new Vec();
		return ((LocusElement) locus).computeLocusPoints(points.length, 0.01, points, null);
	}

	@Test
	void theLocusOfAMidpointOnASegmentCoversTheWholeHalvedSegment() throws Throwable {
		onJobThread(() -> {
			PGElement a = free(0, 0), b = free(4, 0), top = free(0, 4);
			// The mover runs along the segment from (0, 0) to (4, 0), and the tracer is its
			// midpoint with (0, 4), so the locus is the segment from (0, 2) to (2, 2): y stays 2
			// and x spans half of the segment.
			PGElement segment = add(new Segment(), a, b)[0];
			PGElement mover = add(new PointOnLine(), segment)[0];
			d.construction.moveElement(mover, new Vec(1, 0, 1).normalize());
			PGElement tracer = add(new Mid(), mover, top)[0];
			PGElement locus = add(new LocusInterval(), mover, segment, tracer)[0];
			Vec[] points = new Vec[300];
			int n = trace(locus, points);
			// Both bounds start on the wrong side of any x the trace can give, so the first point
			// sets them.
			double low = 9, high = -9;
			for (int i = 0; i < n; i++) {
				Vec p = at(points[i]);
				assertEquals(2, p.yr, 1e-9);
				low = Math.min(low, p.xr);
				high = Math.max(high, p.xr);
			}
			assertTrue(low < 0.1);
			assertEquals(2, high, 1e-6);
			// the trace leaves the mover where it was
			assertEquals(1, at(((PGFlatElement) mover).coord).xr, 1e-9);
		});
	}

	@Test
	void aLocusOnACircleItsEvoluteAndAnAnimationAlongTheCircle() throws Throwable {
		onJobThread(() -> {
			// The circle has centre (10, 0) and passes through (14, 0), radius 4; the midpoint of
			// a point on it and (10, 4) lies on the circle of radius 2 about (10, 2).
			PGElement centre = free(10, 0), top = free(10, 4);
			PGElement circle = add(new CircleMP(), centre, free(14, 0))[0];
			PGElement mover = add(new PointOnCircle(), circle)[0];
			d.construction.moveElement(mover, new Vec(10, -4, 1).normalize());
			PGElement tracer = add(new Mid(), mover, top)[0];
			PGElement locus = add(new Locus(), mover, circle, tracer)[0];
			Vec[] points = new Vec[300];
			int n = trace(locus, points);
			assertTrue(n > 50);
			for (int i = 0; i < n; i++) {
				Vec p = at(points[i]);
				assertEquals(2, Math.hypot(p.xr - 10, p.yr - 2), 1e-9);
			}
			// the evolute of a circle is its centre
			Evolute evolute = new Evolute();
			// The evolute is built from an input collection rather than through add, after
			// checking that the locus alone completes its inputs.
			app.ui.ConstructionInput in = new app.ui.ConstructionInput();
			in.add(locus);
			assertTrue(evolute.isComplete(in));
			evolute.setValue(d.construction.getCurrentState());
			evolute.buildFrom(in);
			PGElement curve = d.insertElement(evolute.getDependents()[0]);
			evolute.prepareRender();
			n = trace(curve, points);
			assertTrue(n > 50);
			for (int i = 0; i < n; i++) {
				Vec p = at(points[i]);
				assertEquals(10, p.xr, 1e-6);
				assertEquals(2, p.yr, 1e-6);
			}
			AnimationElement animation = (AnimationElement) add(new AnimationAlg(), mover, circle)[0];
			Vec before = at(((PGFlatElement) mover).coord);
			for (int i = 0; i < 5; i++)
				animation.advance(1, d, 10);
			Vec after = at(((PGFlatElement) mover).coord);
			// The animated point must stay on the circle of radius 4 about (10, 0); the next check
			// is the chord for a turn of 1 on that circle, 2 r^2 (1 - cos 1) under the root with
			// r^2 = 16.
			assertEquals(4, Math.hypot(after.xr - 10, after.yr), 1e-9);
			// five steps of 0.2 turn the point by 1 (radian) about the centre
			assertEquals(Math.sqrt(2 * 16 * (1 - Math.cos(1))), Math.hypot(after.xr - before.xr, after.yr - before.yr), 1e-9);
		});
	}
}
