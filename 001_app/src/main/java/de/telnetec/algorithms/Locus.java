/*
 * Traces a locus by moving a base element along a closed parametrized path, recalculating the
 * construction at each position and sampling a traced element. setOutput reads the inputs and
 * picks mode, and computePath turns the mode and the inputs into path coefficients. A
 * beginPointTrace or beginElementTrace call saves the construction context and blocks moves; the
 * step methods then advance parameter, with angle = phaseOffset + parameter·π, and endTrace
 * restores the context and recalculates. remember and isUnchanged snapshot the traced element at
 * the start, so that a step can report that the trace has closed.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.Construction;
import app.ui.FreeAlgorithm;
import app.ui.LineElement;
import app.ui.LineElement2;
import app.ui.LocusElement;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.PolygonElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * locus constructor
 */

public class Locus extends Algorithm2 implements Definable {

	public LocusElement locusShape;

	public LocusElement getLocusElement() {
		return locusShape;
	}

	public boolean isLocus() {
		return true;
	}

	/**
	 * In computePath, 0 circles round the centre of a conic, 1 works from a second point, and 2
	 * handles a line base; setOutput chooses the value.
	 */
	public int mode = 0;

	/** Settings an Evolute copies from the locus it is built on: the step scale, the style and the traced branch. */
	public double scale = 1;
	public int style, branch;
	public PGFlatElement base;
	public PGFlatElement movingPoint;
	public ConicElement sourceLine;
	public PGFlatElement secondPoint;
	/**
	 * Length of the last clipped step, positive for a positive stepsize because delta carries the
	 * direction: stepping back by 0.1 from 0.05 is clipped at 0, which leaves lastStep at 0.05.
	 */
	public double lastStep;

	public Vec tempL = new Vec(), // temps (point)
			tempM = new Vec(), // temps (point)
			tempN = new Vec(), // temps (point)
			tempO = new Vec(), // temps (point)
			tempP = new Vec(), // temps (point)
			tempQ = new Vec(); // temps (point)

	public ConicData tempLine = new ConicData(); // temps (line)

	/**
	 * A startAngle of π makes mode 0 start the circle at the base point itself, as traced in
	 * computePath.
	 */
	public double baseRadius, startAngle = Math.PI;

	// coefficients of the path of the base point:
	// sin * (coefA, coefB, coefC) + cos * (coefD, coefE, coefF) + tempO
	public double coefA, coefB, coefC, coefD, coefE, coefF;

	public double phaseOffset;

	public double currentAngle, // current angle of moving element
			parameter; // current parameter of moving element
	public int direction; // 1 or -1, the current direction of movement

	public FreeAlgorithm path;
	/**
	 * True when the traced input is not a PGFlatElement; movingPoint then stays unset, and
	 * beginPointTrace and the point steps read movingPoint.
	 */
	public boolean pathIsNotPoint = false;
	public PGElement pathElement;

	/**
	 * Copies values rather than references, so later recalculation of e leaves the snapshot
	 * intact. LineElement2 is tested first and returns at once; for any other element the
	 * following checks run in turn, and the last one that matches sets currentMode.
	 */
	public void remember(PGElement e) {
		if (e instanceof LineElement2) {
			segment.coordinates.assign(((PGFlatElement) e).coordinates);
			segment.start = new Vec();
			segment.end = new Vec();
			segment.start.assign(((LineElement2) e).start);
			segment.end.assign(((LineElement2) e).end);
			currentMode = MODE_SEGMENT;
			return;
		} else if (e instanceof PGFlatElement) {
			pointCopy.coordinates.assign(((PGFlatElement) e).coordinates);
			currentMode = MODE_POINT;
		}
		if (e instanceof ConicElement) {
			lineCopy.coords.copyFrom(((ConicElement) e).coords);
			currentMode = MODE_LINE;
		}
		if (e instanceof PolygonElement) {

			Vector children = ((PolygonElement) e).children;

			// The first call builds the copied points; later calls overwrite them by index, so the
			// polygon may have no more children than it had on the first call.
			if (polygonCopy.children.size() == 0)
				for (int i = 0; i < children.size(); i++) {
					PointElement p = (PointElement) children.elementAt(i);
					PointElement r = new PointElement();
					r.coordinates.assign(p.coordinates);
					polygonCopy.children.addElement(r);
				}
			else
				for (int i = 0; i < children.size(); i++) {
					PointElement p = (PointElement) children.elementAt(i);
					PointElement r = (PointElement) polygonCopy.children
							.elementAt(i);
					r.coordinates.assign(p.coordinates);
				}
			currentMode = MODE_POLYGON;
		}
	}

	public LineElement2 segment = new LineElement2();
	public PGFlatElement pointCopy = new PGFlatElement();
	public ConicElement lineCopy = new ConicElement();
	public PolygonElement polygonCopy = new PolygonElement();

	public static int MODE_NONE = 0, MODE_LINE = 1, MODE_POINT = 2,
			MODE_POLYGON = 3, MODE_SEGMENT = 4;
	public int currentMode = MODE_NONE;

	/**
	 * Each stored vector, or for a line the norm of the coefficient difference, must agree within
	 * 1e-6; with nothing remembered, the result is false.
	 */
	public boolean isUnchanged(PGElement e) {
		if (currentMode == MODE_SEGMENT) {
			return segment.coordinates.distance(((PGFlatElement) e).coordinates) < 0.000001
					&& segment.start.distance(((LineElement2) e).start) < 0.000001
					&& segment.end.distance(((LineElement2) e).end) < 0.000001;
		} else if (currentMode == MODE_POINT) {
			return pointCopy.coordinates.distance(((PGFlatElement) e).coordinates) < 0.000001;
		} else if (currentMode == MODE_LINE) {
			return new ConicData().copyFrom(lineCopy.coords).subtract(((ConicElement) e).coords).norm() < 0.000001;
		} else if (currentMode == MODE_POLYGON) {
			return polygonCopy.isSameAs(e);
		} else
			return false;
	}

	/**
	 * Context level 0 is copied to level 4 here and copied back by endTrace. Parameter 0 places
	 * the base at the path start, and the snapshot taken there is what stepElement compares
	 * against to detect closure. Returns 0 if the traced element is valid at the start, 1
	 * otherwise.
	 */
	public int beginElementTrace() {
		double angle;
		path = (FreeAlgorithm) base.algorithm;
		Dispatcher dispatcher = (base.dispatcher);
		// 1st run through algorithm
		dispatcher.construction.context.addLevel(3);
		dispatcher.construction.context.copyLevel(0,4);
		Construction.moveBlockingEnabled = true;
		dispatcher.construction.autoUpdate = false;
		direction = 1;
		angle = phaseOffset;
		currentAngle = angle;
		parameter = 0;
		double sMath = Math.sin(angle);
		double cMath = Math.cos(angle);
		// For mode 0 this evaluates to (r·sin θ + cx, r·cos θ + cy, cz) around the conic centre c
		// held in tempO.
		tempP.set(sMath * coefA + cMath * coefD + tempO.xr,
				sMath * coefB + cMath * coefE + tempO.yr, sMath * coefC
						+ cMath * coefF + tempO.zr);
		path.moveTo(base, tempP);
		dispatcher.construction.recalculateFrom(path);

		remember(pathElement);
		if (((PGElement) pathElement).valid)
			return 0;
		return 1;
	}

	public int beginPointTrace(Vec nexttemp) {
		double angle;
		path = (FreeAlgorithm) base.algorithm;
		Construction con = base.dispatcher.construction;
		// 1st run through algorithm
		con.context.addLevel(3);
		con.context.copyLevel(0,4);
		Construction.moveBlockingEnabled = true;
		con.autoUpdate = false;
		direction = 1;
		angle = phaseOffset;
		currentAngle = angle;
		parameter = 0;
		double sMath = Math.sin(angle);
		double cMath = Math.cos(angle);
		tempP.set(sMath * coefA + cMath * coefD + tempO.xr,
				sMath * coefB + cMath * coefE + tempO.yr, sMath * coefC
						+ cMath * coefF + tempO.zr);
		path.moveTo(base, tempP);
		con.recalculateFrom(path);

		// tempQ keeps the first sample as the closure reference for stepPointOnce, and nexttemp
		// receives the same sample for the caller.
		tempQ.assign(movingPoint.coordinates);
		nexttemp.assign(movingPoint.coordinates);
		if (((PGElement) movingPoint).valid)
			return 0;
		return 1;
	}

	/** stepUnchecked, under the name LocusLine takes its second sample by */
	public int advance(double stepsize, Vec nexttemp) {
		return stepUnchecked(stepsize, nexttemp);
	}

	/** endTrace, under the name LocusLine ends its trace by */
	public int restoreDispatch() {
		return endTrace();
	}

	/** remember and isUnchanged, under the names LocusInterval uses */
	public void assignElement(PGElement e) {
		remember(e);
	}

	public boolean matches(PGElement e) {
		return isUnchanged(e);
	}

	public int endTrace() {
		Dispatcher dispatcher = base.dispatcher;
		dispatcher.construction.context.copyLevel(4, 0);
		dispatcher.construction.context.clearLevel(3);
		Construction.moveBlockingEnabled = false;
		Vector vector = (Vector) dispatcher.construction.getDependents(base.algorithm);
		// After the saved level is restored, the construction is recalculated from the base's own
		// algorithm, so its dependents follow the base's restored position; the method always
		// returns 0.
		dispatcher.construction.recalculateFor((FreeAlgorithm) base.algorithm);
		dispatcher.construction.autoUpdate = true;
		return 0;
	}

	// repeats the step while the traced point reports a non-zero state, at most 10 times
	public int stepPoint(double stepsize, Vec nexttemp) {
		// stepPointOnce runs at most eleven times, the first call plus ten retries; after that the
		// method returns 4 instead of trying again.
		int count = 0;
		int result = stepPointOnce(stepsize, nexttemp);
		while (nexttemp.flags != 0) {
			if (++count > 10) {
				return 4;
			}
			result = stepPointOnce(stepsize, nexttemp);
		}
		return result;
	}

	/** stepPoint, under the name the locus views step their trace by */
	public int solve(double stepsize, Vec nexttemp) {
		return stepPoint(stepsize, nexttemp);
	}

	public int stepPointOnce(double stepsize, Vec nexttemp) {
		// Forward steps are clipped to land on the next whole parameter: from 0.95 with stepsize
		// 0.1, ceil(0.95) = 1 is below ceil(1.05) = 2, so delta becomes 0.05 and parameter reaches
		// exactly 1. Backward steps stop on the next lower whole number in the same way. Whole
		// parameters are multiples of half a turn, and the closure test below runs there.
		double delta = stepsize * direction;
		double angle;
		if (direction == 1 && Math.ceil(parameter) != parameter
				&& Math.ceil(parameter) < Math.ceil(parameter + delta)) {
			delta = Math.ceil(parameter) - parameter;
		}

		if (direction == -1 && (Math.floor(parameter)) != parameter
				&& Math.floor(parameter) > Math.floor(parameter + delta)) {
			delta = Math.floor(parameter) - parameter;
		}
		lastStep = delta * direction;
		parameter += delta;
		angle = phaseOffset + parameter * Math.PI;
		currentAngle = angle;
		double sMath = Math.sin(angle);
		double cMath = Math.cos(angle);
		tempP.set(sMath * coefA + cMath * coefD + tempO.xr,
				sMath * coefB + cMath * coefE + tempO.yr, sMath * coefC
						+ cMath * coefF + tempO.zr);
		path.moveTo(base, tempP);

		Dispatcher dispatcher = base.dispatcher;
		dispatcher.construction.recalculateFrom(path);
		if (((LocusElement) outputs[0]).followTracer) {
			dispatcher.setState(3);
			dispatcher.setState(2);
		}

		// turn around while the moving point is undefined
		while (!((PGElement) movingPoint).valid) {
			// Negating delta returns parameter to the last position and flips direction, so the
			// trace carries on the other way from that point.
			direction = -(direction);
			delta = -(delta);
			parameter += delta;
			angle = phaseOffset + parameter * Math.PI;
			currentAngle = angle;
			double sMath1 = Math.sin(angle);
			double cMath1 = Math.cos(angle);
			tempP.set(sMath1 * coefA + cMath1 * coefD + tempO.xr,
					sMath1 * coefB + cMath1 * coefE + tempO.yr, sMath1 * coefC
							+ cMath1 * coefF + tempO.zr);
			path.moveTo(base, tempP);
			dispatcher.construction.recalculateFrom(path);
			if (((LocusElement) outputs[0]).followTracer) {
				dispatcher.setState(3);
				dispatcher.setState(2);
			}
		}

		nexttemp.assign(movingPoint.coordinates);
		// A forward step onto a whole parameter whose sample lies within 1e-6 of the first sample
		// closes the trace and returns 3.
		if ((parameter == Math.ceil(parameter)) && (direction == 1)
				&& nexttemp.distance(tempQ) < 1e-6) {
			return 3;
		}
		return 0;
	}

	/**
	 * Steps like stepPointOnce, but validity is judged on pathElement and closure by isUnchanged
	 * against the snapshot from beginElementTrace; it uses the locus element's dispatcher and
	 * writes no sample.
	 */
	public int stepElement(double stepsize) {
		Dispatcher dispatcher = locusShape.dispatcher;
		double delta = stepsize * direction;
		double angle;
		if (direction == 1 && Math.ceil(parameter) != parameter
				&& Math.ceil(parameter) < Math.ceil(parameter + delta)) {
			delta = Math.ceil(parameter) - parameter;
		}

		if (direction == -1 && (Math.floor(parameter)) != parameter
				&& Math.floor(parameter) > Math.floor(parameter + delta)) {
			delta = Math.floor(parameter) - parameter;
		}
		lastStep = delta * direction;
		parameter += delta;
		angle = phaseOffset + parameter * Math.PI;
		currentAngle = angle;
		double sMath = Math.sin(angle);
		double cMath = Math.cos(angle);
		tempP.set(sMath * coefA + cMath * coefD + tempO.xr,
				sMath * coefB + cMath * coefE + tempO.yr, sMath * coefC
						+ cMath * coefF + tempO.zr);
		path.moveTo(base, tempP);

		dispatcher.construction.recalculateFrom(path);
		if (((LocusElement) outputs[0]).followTracer) {
			dispatcher.setState(3);
			dispatcher.setState(2);
		}

		while (!((PGElement) pathElement).valid) {
			direction = -(direction);
			delta = -(delta);
			parameter += delta;
			angle = phaseOffset + parameter * Math.PI;
			currentAngle = angle;
			double sMath1 = Math.sin(angle);
			double cMath1 = Math.cos(angle);
			tempP.set(sMath1 * coefA + cMath1 * coefD + tempO.xr,
					sMath1 * coefB + cMath1 * coefE + tempO.yr, sMath1 * coefC
							+ cMath1 * coefF + tempO.zr);
			path.moveTo(base, tempP);
			dispatcher.construction.recalculateFrom(path);
			if (((LocusElement) outputs[0]).followTracer) {
				dispatcher.setState(3);
				dispatcher.setState(2);
			}
		}

		if ((parameter == Math.ceil(parameter)) && (direction == 1)
				&& isUnchanged(pathElement)) {
			return 3;
		}
		return 0;
	}

	/**
	 * Advances by exactly stepsize·direction, with no clipping, no turning back and no closure
	 * test, and always returns 0; this gives evenly spaced samples.
	 */
	public int stepUnchecked(double stepsize, Vec nexttemp) {

		double delta = stepsize * direction;
		double angle;
		parameter += delta;
		angle = phaseOffset + parameter * Math.PI;
		currentAngle = angle;
		double sMath = Math.sin(angle);
		double cMath = Math.cos(angle);
		tempP.set(sMath * coefA + cMath * coefD + tempO.xr,
				sMath * coefB + cMath * coefE + tempO.yr, sMath * coefC
						+ cMath * coefF + tempO.zr);
		path.moveTo(base, tempP);

		Dispatcher dispatcher = base.dispatcher;
		dispatcher.construction.recalculateFrom(path);

		nexttemp.assign(movingPoint.coordinates);
		return 0;
	}

	/**
	 * Marks the locus element for recomputation, then refreshes the path coefficients.
	 */
	public void updateState() {
		((LocusElement) outputs[0]).needsRecompute = true;
		computePath();
	}

	public void computePath() {
		// The coefficients stay fixed during a trace, because the begin methods set
		// moveBlockingEnabled and endTrace clears it.
		if (Construction.moveBlockingEnabled)
			return;

		switch (mode) {

		case 0:
			// circle around the centre of the conic through the base point
			tempO.centerOf(sourceLine.coords);
			tempO.dehomogenize();
			tempL.assign(base.coordinates).dehomogenize();
			baseRadius = Math.sqrt((tempO.xr - tempL.xr)
					* (tempO.xr - tempL.xr) + (tempO.yr - tempL.yr)
					* (tempO.yr - tempL.yr));
			coefA = baseRadius;
			coefB = 0;
			coefC = 0;
			coefD = 0;
			coefE = baseRadius;
			coefF = 0;
			// With d = centre − base and r = |d|, atan2(dx, dy) gives sin φ = dx/r and cos φ =
			// dy/r, and adding π negates both, so at parameter 0 the path point is centre − d,
			// which is the base itself. For centre (0,0) and base (1,0): φ = −π/2, phaseOffset =
			// π/2, and the path point is (1,0).
			phaseOffset = startAngle + Math.atan2(tempO.xr - tempL.xr,
					tempO.yr - tempL.yr);
			break;
		case 1:
			tempO.assign(secondPoint.coord).normalize().dehomogenize();
			tempL.assign(base.coord).normalize().dehomogenize();
			// The path is cos θ·base + sin θ·tempM, where tempM is the cross product of the two
			// dehomogenized points; tempO is zeroed below, so parameter 0 gives the base
			// coordinates.
			tempM.cross(tempO, tempL);
			baseRadius = Math.sqrt((tempO.xr - tempL.xr)
					* (tempO.xr - tempL.xr) + (tempO.yr - tempL.yr)
					* (tempO.yr - tempL.yr));
			coefA = tempM.xr;
			coefB = tempM.yr;
			coefC = tempM.zr;
			coefD = tempL.xr;
			coefE = tempL.yr;
			coefF = tempL.zr;
			phaseOffset = 0;
			tempO.set(0.0, 0.0, 0.0);
			break;
		case 2: // the base is a line
			tempL.cross(base.coord, Vec.REFERENCE).dehomogenize();
			// tempM turns tempL's first two coordinates by a quarter turn and sets the third to 0;
			// as in mode 1, parameter 0 gives tempL.
			tempM.set(-tempL.yr, tempL.xr, 0.0);
			coefA = tempM.xr;
			coefB = tempM.yr;
			coefC = tempM.zr;
			coefD = tempL.xr;
			coefE = tempL.yr;
			coefF = tempL.zr;
			phaseOffset = 0;
			tempO.set(0.0, 0.0, 0.0);
			break;
		}
	}

	public void setOutput(PGElement[] elements) {
		super.setOutput(elements);
		// The inputs follow the order from buildFrom: a line first selects mode 2, a conic second
		// selects mode 0, and anything else gives mode 1; inputs[2] is the traced element.
		base = ((PGFlatElement) inputs[0]);
		if (inputs[0] instanceof LineElement) {
			mode = 2;
			secondPoint = ((PGFlatElement) inputs[1]);
		} else if (inputs[1] instanceof ConicElement) {
			mode = 0;
			sourceLine = ((ConicElement) inputs[1]);
		} else {
			mode = 1;
			secondPoint = ((PGFlatElement) inputs[1]);
		}
		pathElement = inputs[2];
		if (!(pathElement instanceof PGFlatElement)) {
			pathIsNotPoint = true;
		} else {
			movingPoint = (PGFlatElement) inputs[2];
		}
	}

	public boolean isComplete(ConstructionInput input) {
		// Complete with two points and exactly one circle or one line, where the first point has
		// that circle or line among its children and the second point's algorithm is not a
		// FreeAlgorithm.
		return (input.getPointCount() == 2 && input.getCircleCount() == 1 && input.getLineCount() == 0
				&& ((PGElement) input.getPoint(0)).children.contains(input.getCircle(0)) && !(input
				.getPoint(1).algorithm instanceof FreeAlgorithm))
				|| (input.getPointCount() == 2 && input.getCircleCount() == 0 && input.getLineCount() == 1
						&& ((PGElement) input.getPoint(0)).children.contains(input.getLine(0)) && !(input
						.getPoint(1).algorithm instanceof FreeAlgorithm));
	}

	public void buildFrom(ConstructionInput input) {
		// reversed, set in nextStep, decides whether the point or the line goes first.
		if (input.getPointCount() == 2 && input.getCircleCount() == 1 && input.getLineCount() == 0)
			setOutput(new PGElement[] { input.getPoint(0), input.getCircle(0),
					input.getPoint(1)});
		if (input.getPointCount() == 2 && input.getCircleCount() == 0 && input.getLineCount() == 1 && reversed)
			setOutput(new PGElement[] { input.getPoint(0), input.getLine(0),
					input.getPoint(1)});
		if (input.getPointCount() == 2 && input.getCircleCount() == 0 && input.getLineCount() == 1 && !reversed)
			setOutput(new PGElement[] { input.getLine(0), input.getPoint(0),
					input.getPoint(1)});
	}

	public PGElement[] createElements() {
		locusShape = new LocusElement();
		outputs = new PGElement[] { locusShape };
		outputs[0].algorithm = this;
		((PGElement) outputs[0]).generated = true;
		// isEnvelope reads movingPoint, so this flag is set only if setOutput has already stored a
		// line as the traced input.
		locusShape.envelope = isEnvelope();
		return outputs;
	}

	private boolean reversed = false;

	public int nextStep(ConstructionInput input) {
		// Codes by selection so far: nothing gives 1, one point gives 2, one line gives 3, and 4
		// once a circle after a point, or a line, is a child of the chosen point; reversed records
		// whether the point came first, and any other selection gives 0.
		if (input.getPointCount() == 0 && input.getCircleCount() == 0 && input.getLineCount() == 0)
			return 1;
		if (input.getPointCount() == 1 && input.getCircleCount() == 0 && input.getLineCount() == 0) {
			reversed = true;
			return 2;
		}
		if (input.getPointCount() == 0 && input.getCircleCount() == 0 && input.getLineCount() == 1) {
			reversed = false;
			return 3;
		}
		if ((input.getPointCount() == 1 && input.getCircleCount() == 1 && input.getLineCount() == 0)
				&& reversed
				&& ((PGElement) input.getPoint(0)).children.contains(input.getCircle(0))
				|| (input.getPointCount() == 1 && input.getCircleCount() == 0 && input.getLineCount() == 1)
				&& ((PGElement) input.getPoint(0)).children.contains(input.getLine(0)))
			return 4;
		return 0;
	}

	/**
	 * Whether the locus element matches conics through their adjugate (LocusElement.useInverse):
	 * so it does for an envelope, whose samples are lines.
	 */
	public boolean isFollowTracer() {
		return isEnvelope();
	}

	/** isFollowTracer, under the name LocusInterval sets its element's useInverse by */
	public boolean hasPointTarget() {
		return isFollowTracer();
	}

	/** The path data of the trace; DefineLocus hands it on to the candidates built from the same inputs. */
	public Object pathData;

	/**
	 * True only when the traced input is a LineElement, in which case the samples are lines.
	 */
	public boolean isEnvelope() {
		return movingPoint instanceof LineElement;
	}
}
