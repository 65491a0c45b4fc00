/*
 * Computes an angle from two input elements and a vertex point as the logarithm of a cross ratio
 * formed with two reference rays, scaled by the geometry, and keeps the result on a continuous
 * branch across updates. In Euclidean geometry or when the points coincide, getOrder drives each
 * update: it fixes the rays and calls assignOutputs, which computes the raw value and passes it to
 * adjustToNearest. That step compares the value, shifted by whole multiples of π, with the stored
 * handle and counts turns. The handle and the turn count are registered with the runtime and the
 * construction state, and saved and restored as four entries in a fixed order.
 */
package de.telnetec.algorithms;

import app.ui.AffineConstraint;
import app.ui.AngleElement;
import app.ui.Algorithm2;
import app.ui.ConicAlgorithm;
import app.ui.ConstructionInput;
import app.ui.ConstructionState;
import app.ui.PGFlatElement;
import app.ui.LineElement;
import app.ui.PointValue;
import app.ui.RuntimeContext;
import app.ui.Turns;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

/**
 * Single-output algorithm: the angle is shown in angleElement.position, while handle and turns
 * carry the branch from one update to the next.
 */
public class Angle extends AffineConstraint {

	/**
	 * Coordinates of the first two inputs, held by reference, so each update reads their current
	 * positions.
	 */
	public Vec pointA;
	public Vec pointB;
	/**
	 * Line remembered by nextStep after the first pick.
	 */
	public LineElement vertex;
	public PointValue vertexElement;
	public Vec tempD = new Vec();
	public Vec tempE = new Vec();
	/**
	 * Reference rays, filled from start and end in the order that direction selects.
	 */
	public Vec ray1 = new Vec();
	public Vec ray2 = new Vec();
	/** The two rays, under the names DefineAngle reads the orientation from. */
	public Vec firstVec = ray1, secondVec = ray2;
	/** Set by DefineAngle after it turns the angle round: the next update seeds the branch anew. */
	public boolean forced;
	/**
	 * Cross ratio of the four determinants; its logarithm times the geometry scale gives
	 * angleResult.
	 */
	public Complex angleValue = new Complex();
	public Complex angleTemp = new Complex();
	public Complex angleResult = new Complex();
	public AngleElement angleElement;

	/**
	 * Must run after setElements, which creates offset. A zero vertex coordinate marks the points
	 * as coincident, which later pins the angle to zero and the order to 2 or 3.
	 */
	public void prepareRender() {
		super.anchor = ((Algorithm2) this).geometry.getInverse();
		offset.assign(((PGFlatElement) vertexElement).coord);
		pointsCoincide = offset.isZero();
		// The inherited preparation runs only outside Euclidean geometry; the Euclidean path does
		// its work in getOrder.
		if (!(((Algorithm2) this).geometry instanceof Euclidean)) {
			super.prepareRender();
		}
	}

	private Complex cross1 = new Complex();
	private Complex cross2 = new Complex();
	private Complex cross3 = new Complex();
	private Complex cross4 = new Complex();
	private Complex dot1 = new Complex();
	private Complex dot2 = new Complex();
	/**
	 * Set by adjustToNearest when no branch candidate is clearly nearest; getOrder then adds one
	 * to the order.
	 */
	private boolean inRange = false;

	/**
	 * The result is state.value plus one when the branch was ambiguous. In the coincident case
	 * state.value is first forced to 2, so the order is 2 or 3; other non-Euclidean cases defer to
	 * the parent.
	 */
	public int getOrder() {
		if (((Algorithm2) this).geometry instanceof Euclidean) {
			start = ((Euclidean) ((Algorithm2) this).geometry).getPosition();
			end = ((Euclidean) ((Algorithm2) this).geometry).getDirection();
			assignOutputs();
			if (inRange) {
				return 1 + state.value;
			} else {
				return 0 + state.value;
			}
		} else if (pointsCoincide) {
			assignOutputs();
			state.value = 2;
			if (inRange) {
				return 1 + state.value;
			} else {
				return 0 + state.value;
			}
		} else {
			return super.getOrder();
		}
	}

	/**
	 * Copies the current rays and the shown position into mid, other and handle, so the next
	 * branch choice measures distance from the shown value.
	 */
	public void invalidate() {
		mid.set(ray1);
		other.set(ray2);
		handle.set(angleElement.position);
	}

	/**
	 * False until the first value seeds handle; while it is false, no turns are counted.
	 */
	public boolean initialized = false;
	private Complex candidateLeft = new Complex();
	private Complex candidateRight = new Complex();
	public Complex handle = new Complex();
	private Turns turns = new Turns();

	public Vec arm1Vec = new Vec();
	public Vec arm2Vec = new Vec();

	public boolean reversed;
	private boolean pointsCoincide = false;
	private Complex unusedComplex = new Complex();

	/**
	 * Direction 0 keeps start and end as the rays and 1 swaps them; any other value leaves the
	 * rays as they were.
	 */
	public void assignOutputs() {
		if (((ConicAlgorithm) this).direction == 0) {
			ray1.set(start);
			ray2.set(end);
		}
		if (((ConicAlgorithm) this).direction == 1) {
			ray1.set(end);
			ray2.set(start);
		}
		// With an active geometry the four determinants are taken relative to its anchor;
		// otherwise they are taken relative to the zero vector with the raw input coordinates.
		if (((Algorithm2) this).geometry != null && ((Algorithm2) this).geometry.isActive()) {
			arm1Vec.setDifference(pointA, ((Euclidean) ((Algorithm2) this).geometry).getAnchor());
			arm2Vec.setDifference(pointB, ((Euclidean) ((Algorithm2) this).geometry).getAnchor());
			cross1.determinant(((Euclidean) ((Algorithm2) this).geometry).getAnchor(), arm1Vec, ray1);
			cross2.determinant(((Euclidean) ((Algorithm2) this).geometry).getAnchor(), arm1Vec, ray2);
			cross3.determinant(((Euclidean) ((Algorithm2) this).geometry).getAnchor(), arm2Vec, ray1);
			cross4.determinant(((Euclidean) ((Algorithm2) this).geometry).getAnchor(), arm2Vec, ray2);
		} else {
			cross1.setFromVecs(Vec.ZERO, pointA, ray1);
			cross2.setFromVecs(Vec.ZERO, pointA, ray2);
			cross3.setFromVecs(Vec.ZERO, pointB, ray1);
			cross4.setFromVecs(Vec.ZERO, pointB, ray2);
		}
		// dot1 pairs cross1 with cross4 and dot2 pairs cross2 with cross3, which gives a cross
		// ratio; reversed takes its reciprocal, which negates the logarithm up to the branch.
		dot1.set(cross1).multiply(cross4);
		dot2.set(cross2).multiply(cross3);
		if (reversed) {
			angleValue.set(dot2).divide(dot1);
		} else {
			angleValue.set(dot1).divide(dot2);
		}
		angleResult.setLog(angleValue).multiply(((Algorithm2) this).geometry.getScale());
		// Coincident points always report an angle of zero.
		if (pointsCoincide) {
			angleResult.set(0, 0);
		}
		adjustToNearest();
	}

	/**
	 * Chooses among the raw value shifted by the stored turns and that value plus or minus π,
	 * keeping one only if its squared distance to handle is at most a hundredth of both others.
	 * Example: turns 0, handle 1.0, raw 4.1; the distances are 9.61, about 38.9 and about 0.0017,
	 * so the minus-π candidate 0.958 wins and turns becomes -1.
	 */
	private void adjustToNearest() {
		inRange = false;
		if (forced) {
			initialized = false;
			forced = false;
		}
		angleElement.position.set(angleResult);
		if (initialized) {
			angleResult.re += turns.count * Math.PI;
			// Calculate the angle modulo +PI and -PI, and compare with the
			// former
			// value of the angle in order to obtain the real branch
			candidateRight.set(angleResult).add(Math.PI);
			candidateLeft.set(angleResult).add(-Math.PI);
			double distC = (angleResult.re - handle.re)
					* (angleResult.re - handle.re) + (angleResult.im - handle.im)
					* (angleResult.im - handle.im);
			double distR = (candidateRight.re - handle.re)
					* (candidateRight.re - handle.re) + (candidateRight.im - handle.im)
					* (candidateRight.im - handle.im);
			double distL = (candidateLeft.re - handle.re)
					* (candidateLeft.re - handle.re) + (candidateLeft.im - handle.im)
					* (candidateLeft.im - handle.im);
			if (distC <= distR / 100 && distC <= distL / 100) {
				angleElement.position.set(angleResult);
				handle.set(angleElement.position);
			} else if (distR <= distC / 100 && distR <= distL / 100) {
				angleElement.position.set(candidateRight);
				turns.count++;
				handle.set(angleElement.position);
			} else if (distL <= distC / 100 && distL <= distR / 100) {
				angleElement.position.set(candidateLeft);
				turns.count--;
				handle.set(angleElement.position);
			} else {
				// No candidate is clearly the nearest one
				inRange = true;
			}
		} else {
			initialized = true;
			handle.set(angleElement.position);
		}
		angleElement.position.setUnit(3);
	}

	/**
	 * Re-seeds handle from the shown position after the parent has reacted to a change.
	 */
	public void notifyChanged() {
		super.notifyChanged();
		handle.set(angleElement.position);
	}

	/**
	 * Inputs are the first element, the second element and the vertex point, in that order.
	 */
	public void setElements(PGElement[] e) {
		super.setElements(e);
		pointA = ((PGFlatElement) inputs[0]).coord;
		pointB = ((PGFlatElement) inputs[1]).coord;
		vertexElement = (PointValue) inputs[2];
		super.anchor = ((Algorithm2) this).geometry.getInverse();
		// offset is allocated here because prepareRender assigns into it.
		offset = new Vec();
	}

	/**
	 * The single AngleElement is kept in angleElement, which adjustToNearest and invalidate write
	 * to, so this must run before any update.
	 */
	public PGElement[] createElements() {
		PGElement[] r = new PGElement[1];
		r[0] = new AngleElement();
		outputs = r;
		angleElement = (AngleElement) r[0];
		r[0].algorithm = this;
		return r;
	}

	/**
	 * More than two picks return 1; exactly one remembers the line as vertex and returns 2; none
	 * or two return 3.
	 */
	public int nextStep(ConstructionInput coll) {
		if (coll.size() > 2)
			return 1;
		if (coll.size() == 1) {
			vertex = coll.getLine(0);
			return 2;
		}
		return 3;
	}

	public int getStyle() {
		return 1;
	}

	public int getHelpId() {
		return 4;
	}

	/**
	 * Reads the four entries in the order saveState writes them and marks the branch as
	 * initialized, so the next update continues from the restored handle and turns instead of
	 * reseeding.
	 */
	public void restoreState(Vector storedValues) {
		handle.set((Complex) storedValues.elementAt(0));
		turns.count = (int) ((Complex) storedValues.elementAt(1)).re;
		reversed = ((Boolean) storedValues.elementAt(2)).booleanValue();
		((ConicAlgorithm) this).direction = (int) ((Complex) storedValues.elementAt(3)).re;
		initialized = true;
	}

	/**
	 * Integers travel as the real part of a Complex; restoreState casts them back.
	 */
	public void saveState(Vector storedValues) {
		storedValues.addElement(new Complex(handle));
		storedValues.addElement(new Complex(turns.count, 0));
		storedValues.addElement(reversed ? Boolean.TRUE : Boolean.FALSE);
		storedValues.addElement(new Complex(((ConicAlgorithm) this).direction, 0));
	}

	/**
	 * turns and handle are registered with both the runtime and the state; unbindFrom removes them
	 * from both in the same way.
	 */
	public void bindTo(RuntimeContext runtime, ConstructionState state) {
		super.bindTo(runtime, state);
		runtime.register(turns);
		state.register(turns);
		runtime.register(handle);
		state.register(handle);
	}

	public void unbindFrom(RuntimeContext runtime, ConstructionState state) {
		super.unbindFrom(runtime, state);
		runtime.unregister(turns);
		state.unregister(turns);
		runtime.unregister(handle);
		state.unregister(handle);
	}
}
