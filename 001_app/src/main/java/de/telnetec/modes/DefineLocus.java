/*
 * Implements a click-driven tool that builds a locus in three stages: each released click fills
 * the construction list with the elements under the pointer, and processClick advances to choosing
 * a mover, then a road, then a tracer. The mover, road and tracer fields carry the picks between
 * clicks, and statusKey carries the message suffix shown after each step. Once all three are set,
 * a LineElement2 road goes to createSegment. Any other road builds a Locus, which may be swapped
 * for a flat or conic replacement, is inserted and styled after the tracer. The tool then clears
 * its picks and takes fresh locus algorithms bound to the current construction state.
 */
package de.telnetec.modes;

import app.ui.Algorithm;
import app.ui.Canvas;
import app.ui.CindyLogger;
import app.ui.Drawable;
import app.ui.FreeAlgorithm;
import app.ui.LineElement2;
import app.ui.ConicElement;
import app.ui.ElementList2;
import app.ui.LineElement;
import app.ui.LocusElement;
import app.ui.PointValue;
import app.ui.Selection2;
import app.ui.Settings;
import app.ui.Messages;
import app.ui.Strings;
import app.ui.Tool;

import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.Locus;
import de.telnetec.algorithms.LocusConic;
import de.telnetec.algorithms.LocusFlat;
import de.telnetec.algorithms.LocusInterval;
import de.telnetec.algorithms.PointOnCircle;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.algorithms.Through;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class DefineLocus extends Tool {

	private static final CindyLogger log = CindyLogger.forKey("de.telnetec.modes.DefineLocus");

	/**
	 * Each locus algorithm is replaced after a locus is inserted, so every inserted locus keeps
	 * its own instance; setDispatcher and processClick seed the instances with the construction's
	 * current state.
	 */
	public Locus locus;
	public LocusInterval intervalLocus;

	public LocusConic conicLocus;
	public LocusFlat flatLocus;

	/**
	 * Filled by canvas.getFrame with the elements under the last click; clearSelection points it
	 * at the dispatcher's element list.
	 */
	public ElementList2 construction;
	public PGElement road, mover, tracer;
	/**
	 * Algorithms that depend on the mover's algorithm, filled when a mover is chosen; selectTracer
	 * and the tracerOn helpers read it, so they need a mover first.
	 */
	public Vector moverDependents;

	/**
	 * Suffix appended to getViewName() to look up the status message shown after each click.
	 */
	public String statusKey = "";
	static private Toolkit toolkit = Toolkit.getDefaultToolkit();

	public DefineLocus() {
		locus = new Locus();
		intervalLocus = new LocusInterval();
		conicLocus = new LocusConic();
		flatLocus = new LocusFlat();
	}

	public void clearSelection() {
		super.clearSelection();
		dispatcher.canvas.fireUpdate();

		// Clearing all three picks makes the next click start again at mover selection.
		mover = road = tracer = null;
		construction = dispatcher.elementList;
		Dispatcher.current.setDispatcher(dispatcher);
		dispatcher.setStatus(Strings.getMessage(getViewName() + "_Startup"));
	}

	public void setDispatcher(Dispatcher d) {
		super.setDispatcher(d);
		// Each locus algorithm takes the construction state that holds when the dispatcher is
		// bound.
		locus.setValue(dispatcher.construction.getCurrentState());
		conicLocus.setValue(dispatcher.construction.getCurrentState());
		flatLocus.setValue(dispatcher.construction.getCurrentState());
		intervalLocus.setValue(dispatcher.construction.getCurrentState());
	}

	public void onMouseReleased(MouseEvent e, Vec v, Canvas canvas) {
		// getFrame must fill construction with the elements under the release point before
		// processClick reads it.
		canvas.getFrame(construction, e.getX(), e.getY());
		processClick();
	}

	public void onMouseDragged(MouseEvent event, Vec v, Canvas canvas) {

	}

	/**
	 * Takes the first candidate; a second candidate in the same click makes the pick ambiguous, so
	 * the field is cleared, the tool beeps and false tells the caller to stop scanning. Two free
	 * points under the pointer give _MoverMustBeUnique and no mover.
	 */
	private boolean setMover(PGElement an) {
		if (mover == null) {
			mover = an;
		} else {
			mover = null;
			statusKey = "_MoverMustBeUnique";
			toolkit.beep();
			return false;
		}
		return true;
	}

	/**
	 * Same uniqueness rule as setMover, applied to the road, with _RoadMustBeUnique.
	 */
	private boolean setRoad(PGElement an) {
		if (road == null) {
			road = an;
		} else {
			road = null;
			statusKey = "_RoadMustBeUnique";
			toolkit.beep();
			return false;
		}
		return true;
	}

	/**
	 * Same uniqueness rule as setMover, applied to the tracer, with _TracerMustBeUnique.
	 */
	private boolean setTracer(PGElement an) {
		if (tracer == null) {
			tracer = an;
		} else {
			tracer = null;
			statusKey = "_TracerMustBeUnique";
			toolkit.beep();
			return false;
		}
		return true;
	}

	/**
	 * Looks for a free point, then a free line, under the click. A PointOnLine, PointOnCircle or
	 * Through mover takes input[0] of its algorithm as the road, so no road click is needed.
	 */
	private void selectMover() {
		statusKey = "_Startup";
		///// select mover
		for (int i = 0; i < construction.getPointCount(); i++) {
			PGElement an = construction.getPoint(i);
			if (an.algorithm instanceof FreeAlgorithm) {
				if (!setMover(an)) {
					return;
				}
			}
			statusKey = "_PointNotFree";
		}
		for (int i = 0; i < construction.getLineCount(); i++) {
			PGElement an = construction.getLine(i);
			if (an.algorithm instanceof FreeAlgorithm) {
				if (!setMover(an)) {
					return;
				}
			}
			statusKey = "_LineNotFree";
		}

		if (mover != null) {
			// These dependents are what selectTracer and the tracerOn helpers test against later.
			moverDependents = (Vector) dispatcher.construction.getDependents(mover.algorithm);
			dispatcher.construction.selectElement(mover, true);

			if (mover.algorithm instanceof PointOnLine) {
				road = mover.algorithm.getInput()[0];
				dispatcher.construction.selectElement(road, true);
				statusKey = "_RoadLineUniquelyDeterminedSelectTracer";
				return;
			}
			if (mover.algorithm instanceof PointOnCircle) {
				road = mover.algorithm.getInput()[0];
				dispatcher.construction.selectElement(road, true);
				statusKey = "_RoadCircleUniquelyDeterminedSelectTracer";
				return;
			}
			if (mover.algorithm instanceof Through) {
				road = mover.algorithm.getInput()[0];
				dispatcher.construction.selectElement(road, true);
				statusKey = "_RoadPointUniquelyDeterminedSelectTracer";
				return;
			}
			// A FreePoint needs at least one incidence, because selectRoad chooses the road only
			// among the mover's incidences; without one the mover is dropped again.
			if (mover.algorithm instanceof FreePoint) {
				if (((PGElement) mover).incidences.size() == 0) {
					statusKey = "_PointHasNoRoad";
					toolkit.beep();
					dispatcher.construction.selectElement(mover, false);
					mover = null;
					moverDependents = null;
					return;
				}
				statusKey = "_SelectRoadCL";
				return;
			}
			statusKey = "_SelectRoad";
			return;
		} else if (!statusKey.equals("_Startup")) {
			toolkit.beep();
		}
	}

	/**
	 * Clicking the mover again drops it. Only a PointValue mover searches the clicked lines and
	 * circles for one in its incidences.
	 */
	private void selectRoad() {
		///// clicking the mover again deselects it
		if (construction.contains(mover)) {
			dispatcher.construction.selectElement(mover, false);
			statusKey = "_SelectNewMover";
			mover = null;
			return;
		}

		/// FreePoint can have several roads, others not
		if (mover instanceof PointValue) {

			for (int i = 0; i < construction.getLineCount(); i++) {
				LineElement n = construction.getLine(i);
				if (((PGElement) mover).incidences.contains(n)) {
					if (!setRoad(n)) {
						return;
					}
				}
			}

			for (int i = 0; i < construction.getCircleCount(); i++) {
				ConicElement me = construction.getCircle(i);
				if (((PGElement) mover).incidences.contains(me)) {
					if (!setRoad(me)) {
						return;
					}
				}
			}
		}

		// Clicked lines or circles with no incident one give a beep; a click on no line or circle
		// leaves the state unchanged.
		if (road == null && (construction.getLineCount() != 0 || construction.getCircleCount() != 0)) {
			statusKey = "_RoadNotIncidentToMover";
			toolkit.beep();
			return;
		}

		if (road != null) {
			statusKey = "_SelectTracer";
			dispatcher.construction.selectElement(road, true);
		}
	}

	/**
	 * True when another algorithm that depends on the mover is a PointOnLine and the tracer's
	 * algorithm depends on it; selectTracer rejects such a tracer.
	 */
	private boolean tracerOnPointOnLine() {
		for (int i = 0; i < moverDependents.size(); i++) {
			Algorithm gh = (Algorithm) moverDependents.elementAt(i);
			if (gh != mover.algorithm && gh instanceof PointOnLine
					&& ((Vector) dispatcher.construction.getDependents(gh)).contains(tracer.algorithm)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same test as tracerOnPointOnLine but for Through; it only feeds the value of
	 * tracerDependsOnMover.
	 */
	private boolean tracerOnThrough() {
		for (int i = 0; i < moverDependents.size(); i++) {
			Algorithm gh = (Algorithm) moverDependents.elementAt(i);
			if (gh != mover.algorithm && gh instanceof Through
					&& ((Vector) dispatcher.construction.getDependents(gh)).contains(tracer.algorithm)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set in selectTracer; both creation paths pass its negation to setFollowTracer on the new
	 * locus element.
	 */
	private boolean tracerDependsOnMover = false;

	private void selectTracer() {
		///// clicking the mover or the road again deselects it
		if (construction.contains(mover)) {
			dispatcher.construction.selectElement(mover, false);
			dispatcher.construction.selectElement(road, false);
			mover = road = null;
			statusKey = "_SelectNewMover";
			return;
		}

		if (construction.contains(road)) {
			dispatcher.construction.selectElement(road, false);
			road = null;
			statusKey = "_SelectNewRoad";
			// When the mover's algorithm is Drawable, the mover is dropped too, so selection
			// restarts at the mover.
			if (mover.algorithm instanceof Drawable) {
				dispatcher.construction.selectElement(mover, false);
				mover = null;
				statusKey = "_SelectNewMover";
			}

			return;
		}

		///// select tracer
		// every clicked element is accepted, whether it depends on the mover or not
		boolean acceptAny = true;

		for (int i = 0; i < construction.getPointCount(); i++) {
			PGElement an = construction.getPoint(i);
			if ((moverDependents.contains(an.algorithm) || acceptAny)) {
				if (!setTracer(an)) {
					return;
				}
			}
		}

		for (int i = 0; i < construction.getLineCount(); i++) {
			PGElement an = construction.getLine(i);
			if ((moverDependents.contains(an.algorithm) || acceptAny)) {
				if (!setTracer(an)) {
					return;
				}
			}
		}

		for (int i = 0; i < construction.getCircleCount(); i++) {
			PGElement an = construction.getCircle(i);
			if ((moverDependents.contains(an.algorithm) || acceptAny)) {
				if (!setTracer(an)) {
					return;
				}
			}
		}

		for (int i = 0; i < construction.getCurveCount(); i++) {
			PGElement an = construction.getCurve(i);
			if ((moverDependents.contains(an.algorithm) || acceptAny)) {
				if (!setTracer(an)) {
					return;
				}
			}
		}

		if (tracer == null && construction.getPointCount() != 0) {
			statusKey = "_TracerNotDependentOnMover";
			toolkit.beep();
			return;
		}

		if (tracer != null) {
			// True only when the tracer's algorithm is among the mover's dependents and is not
			// reached through a Through.
			tracerDependsOnMover = moverDependents.contains(tracer.algorithm) && !tracerOnThrough();
			if (tracerOnPointOnLine()) {
				statusKey = "_HasPointOnLine";
				toolkit.beep();
				tracer = null;
				return;
			}
			statusKey = "_GeneratingLocus";
			dispatcher.construction.selectElement(tracer, true);
		}
	}

	/**
	 * Builds a LocusInterval from mover, road and tracer and inserts its output styled after the
	 * tracer. It then clears the picks and takes a fresh LocusInterval, so the next segment does
	 * not share this one.
	 */
	public void createSegment() {
		Dispatcher.current.setDispatcher(dispatcher);
		intervalLocus.setOutput(new PGElement[] { mover, road, tracer });
		intervalLocus.getDependents();
		intervalLocus.prepareRender();

		intervalLocus.notifyChanged();
		intervalLocus.getOrder();
		PGElement an = intervalLocus.getOutput()[0];
		((LocusElement) an).useInverse = intervalLocus.isFollowTracer();
		an.setFollowTracer(!tracerDependsOnMover);
		an.layer = dispatcher.factory.nextLayer();
		dispatcher.insertElement(an);
		dispatcher.construction.selectElement(an, true);

		an.getStyle().copyFrom(tracer.getStyle());

		// After the tracer's style is copied, a point tracer gives point style 3 and any other
		// tracer gives stroke style 2.
		if (tracer instanceof PointValue) {
			an.getStyle().setPointStyle(3);
		} else {
			an.getStyle().setStrokeStyle(2);
		}

		dispatcher.construction.selectElement(mover, false);
		dispatcher.construction.selectElement(road, false);
		dispatcher.construction.selectElement(tracer, false);
		mover = road = tracer = null;
		intervalLocus = new LocusInterval();
		intervalLocus.setValue(dispatcher.construction.getCurrentState());
		// Each created locus records one undo action.
		dispatcher.undoManager.addAction((Selection2) null);
		Dispatcher.current.setDispatcher(dispatcher);
		dispatcher.setStatus(Strings.getMessage(getViewName() + statusKey));
	}

	/**
	 * Each click runs one selection stage, though selectMover can also fill the road. The status
	 * message is shown and the method returns until all three picks are set.
	 */
	public void processClick() {
		if (mover == null) {
			selectMover();
		} else if (road == null) {
			selectRoad();
		} else if (tracer == null) {
			selectTracer();
		}

		if (mover == null || road == null || tracer == null) {
			Dispatcher.current.setDispatcher(dispatcher);
			dispatcher.setStatus(Strings.getMessage(getViewName() + statusKey));
			return;
		}

		// A LineElement2 road is handled by the interval locus instead of the general one.
		if (road instanceof LineElement2) {
			createSegment();
			log.debug("Segment defined");
			return;
		}
		Dispatcher.current.setDispatcher(dispatcher);
		locus.setOutput(new PGElement[] { mover, road, tracer });
		locus.getDependents();
		locus.prepareRender();
		locus.notifyChanged();
		locus.getOrder();

		PGElement maybeCurve1 = null, maybeCurve2 = null;
		LocusElement finalCurve = (LocusElement) locus.getOutput()[0];

		// Replacement is tried only when pathIsNotPoint is false and Settings.replaceLoci is on;
		// the conic and flat loci reuse the general locus's pathData and input.
		if (!locus.pathIsNotPoint && Settings.replaceLoci) {
			System.err.println("insert");
			log.debug("Conic Locus");
			finalCurve.setDispatcher(dispatcher);
			finalCurve.resetCurve();

			((Locus) conicLocus).pathData = locus.pathData;
			conicLocus.setOutput(locus.getInput());
			conicLocus.getDependents();
			conicLocus.getOutput()[0].setDispatcher(dispatcher);
			conicLocus.prepareRender();

			conicLocus.notifyChanged();
			conicLocus.getOrder();

			log.debug("Flat Locus");
			((Locus) flatLocus).pathData = locus.pathData;
			flatLocus.setOutput(locus.getInput());
			flatLocus.getDependents();
			flatLocus.getOutput()[0].setDispatcher(dispatcher);
			flatLocus.prepareRender();

			flatLocus.notifyChanged();
			flatLocus.getOrder();

			maybeCurve1 = flatLocus.getOutput()[0];
			maybeCurve2 = conicLocus.getOutput()[0];
			maybeCurve1.layer = dispatcher.factory.nextLayer();
			maybeCurve2.layer = dispatcher.factory.nextLayer();
			finalCurve.useInverse = locus.isFollowTracer();
		}

		PGElement oCC = dispatcher.insertElement(finalCurve);

		System.err.println("inserted " + oCC);
		// A candidate whose insertion returns finalCurve replaces it. The flat candidate is tried
		// first, then the conic one, and a candidate whose insertion does not return finalCurve is
		// removed again.
		if (oCC == finalCurve && Settings.replaceLoci && !locus.pathIsNotPoint) {
			System.err.println("test");

			if (dispatcher.insertElement(maybeCurve1) == finalCurve) {
				dispatcher.removeElement(finalCurve);
				oCC = dispatcher.insertElement(maybeCurve1);
				// The layer is assigned again after the replacement is inserted.
				maybeCurve1.layer = dispatcher.factory.nextLayer();
			} else {
				dispatcher.removeElement(maybeCurve1);
				if (dispatcher.insertElement(maybeCurve2) == finalCurve) {
					dispatcher.removeElement(finalCurve);
					oCC = dispatcher.insertElement(maybeCurve2);
					maybeCurve2.layer = dispatcher.factory.nextLayer();
				} else {
					dispatcher.removeElement(maybeCurve2);
				}
			}
		}

		dispatcher.construction.selectElement(oCC, true);

		oCC.getStyle().copyFrom(tracer.getStyle());
		oCC.setFollowTracer(!tracerDependsOnMover);

		// The style override applies only when the inserted locus is visible.
		if (!oCC.isHidden()) {
			if (tracer instanceof PointValue) {
				oCC.getStyle().setPointStyle(3);
			} else {
				oCC.getStyle().setStrokeStyle(2);
			}
		}

		dispatcher.construction.selectElement(mover, false);
		dispatcher.construction.selectElement(road, false);
		dispatcher.construction.selectElement(tracer, false);
		mover = road = tracer = null;
		// New instances keep the inserted locus from sharing algorithm objects with the next one.
		locus = new Locus();
		conicLocus = new LocusConic();
		flatLocus = new LocusFlat();

		locus.setValue(dispatcher.construction.getCurrentState());
		conicLocus.setValue(dispatcher.construction.getCurrentState());
		flatLocus.setValue(dispatcher.construction.getCurrentState());
		dispatcher.undoManager.addAction((Selection2) null);
		Dispatcher.current.setDispatcher(dispatcher);
		dispatcher.setStatus(Strings.getMessage(getViewName() + statusKey));
	}

	public void showTitle(Dispatcher d) {
	}
}
