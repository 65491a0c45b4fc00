/*
 * Computes two line outputs, start and end, from two input lines and a point. prepareRender gets
 * two reference vectors from the geometry, as the point minus the Euclidean position and direction
 * or by decomposing through the inverse basis. It weights these vectors by square roots of
 * products of determinants taken against the lines and forms start and end as their difference and
 * sum. setElements orders the lines and runs prepareRender once to test an orientation sum. It
 * sets flipped from that sum and then runs prepareRender again.
 */
package de.telnetec.algorithms;

import app.ui.ConicAlgorithm;
import app.ui.ConicData;
import app.ui.ConstructionInput;
import app.ui.PGFlatElement;
import app.ui.LineElement;
import app.ui.PointValue;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class AngularBisector extends ConicAlgorithm implements Definable {

	/**
	 * Coordinates of firstLine and secondLine after they have been ordered.
	 */
	public Vec pointA;
	public Vec pointB;
	public Vec vertex;
	public Vec bisectorPoint1;
	public Vec bisectorPoint2;
	public ConicData basis;
	public int sign = 1;
	/** sign, under the name DefineAngularBisector sets it by from the drag before buildFrom */
	public int orientation = 1;
	/**
	 * Negates the weight on vertex in prepareRender; chosen in setElements.
	 */
	private boolean flipped;
	private Complex tempA = new Complex();
	private Complex tempB = new Complex();
	private Complex tempC = new Complex();
	private Complex tempD = new Complex();
	private Complex tempE = new Complex();
	private Complex tempF = new Complex();
	private Complex tempG = new Complex();
	private Complex tempH = new Complex();
	private Complex tempI = new Complex();
	private Complex tempJ = new Complex();
	private Complex tempK = new Complex();

	private Vec vecF = new Vec();
	private Vec vecG = new Vec();
	private Vec vecH = new Vec();
	private Vec vecI = new Vec();

	public LineElement firstLine;
	public LineElement secondLine;
	public PointValue vertexElement;

	/**
	 * Whichever of start and end has the smaller norm is replaced by a combination of the two line
	 * coordinates, weighted by determinants taken with the other one, so the longer vector drives
	 * the result.
	 */
	public void prepareRender() {
		bisectorPoint2.assign(((PGFlatElement) vertexElement).coord);
		if (model instanceof Euclidean) {
			vertex.setDifference(bisectorPoint2, ((Euclidean) model).getPosition());
			bisectorPoint1.setDifference(bisectorPoint2, ((Euclidean) model).getDirection());
		} else {
			basis.decomposeTriple(bisectorPoint2, vertex, bisectorPoint1);
		}
		// Both reference vectors are normalized before weighting, so their own scale drops out.
		vertex.normalize();
		bisectorPoint1.normalize();
		tempA.setFromVecs(bisectorPoint2, pointA, vertex);
		tempC.setFromVecs(bisectorPoint2, pointA, bisectorPoint1);
		tempB.setFromVecs(bisectorPoint2, pointB, vertex);
		tempD.setFromVecs(bisectorPoint2, pointB, bisectorPoint1);
		// tempE pairs the two determinants taken against bisectorPoint1 and tempF those taken
		// against vertex; the square roots of these products weight the two reference vectors.
		tempE.set(tempD).multiply(tempC).sqrt();
		tempF.set(tempB).multiply(tempA).sqrt();
		if (flipped)
			tempE.negate();
		vecI.set(vertex).multiply(tempE);
		vecH.set(bisectorPoint1).multiply(tempF);
		start.set(vecI).subtract(vecH);
		end.set(vecI).add(vecH);
		if (start.norm() < end.norm()) {
			tempI.setFromVecs(bisectorPoint2, pointB, end);
			tempJ.setFromVecs(bisectorPoint2, pointA, end);
			vecG.set(pointA).multiply(tempI);
			vecF.set(pointB).multiply(tempJ);
			start.set(vecG).add(vecF);
		} else {
			tempI.setFromVecs(bisectorPoint2, pointB, start);
			tempJ.setFromVecs(bisectorPoint2, pointA, start);
			vecG.set(pointA).multiply(tempI);
			vecF.set(pointB).multiply(tempJ);
			end.set(vecG).add(vecF);
		}
		start.setLength(0);
		end.setLength(0);
	}

	/**
	 * Input order is line, line, point. The line picked first in nextStep ends up as secondLine
	 * when sign is 1 and as firstLine otherwise. An exception is printed and not rethrown, so
	 * fields set before it keep their new values.
	 */
	public void setElements(PGElement[] e) {
		super.setElements(e);
		sign = orientation;
		try {
			if (inputs[0] == firstLine) {
				secondLine = (LineElement) inputs[1];
			} else {
				firstLine = (LineElement) inputs[1];
				secondLine = (LineElement) inputs[0];
			}
			if (sign == 1) {
				LineElement tmp = firstLine;
				firstLine = secondLine;
				secondLine = tmp;
			}
			pointA = ((PGFlatElement) firstLine).coord;
			pointB = ((PGFlatElement) secondLine).coord;
			basis = model.getInverse();
			vertexElement = (PointValue) inputs[2];
			flipped = false;
			// prepareRender writes into vertex and the bisector vectors, so they must exist before
			// it runs.
			if (bisectorPoint2 == null)
				getDependents();
			prepareRender();
			getOrder();
			// The sum of the three determinants decides flipped: a sum of magnitude at least 1e-10
			// sets flipped when its real part is negative; below that, flipped is set only if
			// start is the zero vector.
			tempA.setFromVecs(Vec.ZERO, pointA, start);
			tempB.setFromVecs(Vec.ZERO, pointB, start);
			tempC.setFromVecs(Vec.ZERO, pointA, pointB);
			tempA.add(tempB).add(tempC);
			if (tempA.re * tempA.re < 1.0E-20) {
				flipped = start.equalsVec(Vec.ZERO);
			} else {
				flipped = tempA.re < 0;
			}
			// The second pass recomputes start and end with the chosen flipped.
			prepareRender();
			getOrder();
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	/**
	 * Allocates the three reference vectors that prepareRender writes in place.
	 */
	public PGElement[] createElements() {
		PGElement[] r = new PGElement[] { new LineElement(), new LineElement() };
		outputs = r;
		r[0].algorithm = this;
		r[1].algorithm = this;
		vertex = new Vec();
		bisectorPoint1 = new Vec();
		bisectorPoint2 = new Vec();
		return r;
	}

	@Override
	public int nextStep(ConstructionInput coll) {
		if (coll.size() > 2)
			return 0;
		if (coll.size() == 1) {
			firstLine = coll.getLine(0);
			return 1;
		}
		return 2;
	}

	@Override
	public void buildFrom(ConstructionInput c) {
		setOutput(new PGElement[] { c.getLine(0), c.getLine(1), c.getPoint(0) });
	}

	/**
	 * Complete only with exactly two picks, both of them lines.
	 */
	@Override
	public boolean isComplete(ConstructionInput coll) {
		return coll.size() == 2 && coll.getLineCount() == 2;
	}

}
