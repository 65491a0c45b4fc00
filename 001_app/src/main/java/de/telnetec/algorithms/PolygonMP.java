/*
 * Builds a polygon from two points by repeatedly applying a matrix bM, starting at the second
 * point. Without axes, bM comes from a TrRotationPNumb set up on the first point with the angle
 * 2π/sides. With two axis lines (axisGiven), computeTransforms composes it from two computeCenter
 * frames. recalc then joins each vertex r to vertex (r+rotation step) mod sides to form the side
 * lines, sets each side's start, end and mid, and derives rotAng from the side at the rotation
 * step and side 0. Subclasses fix the side count and map between side counts and angle values.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConstructionInput;
import app.ui.EuclideanModel;
import app.ui.Filter;
import app.ui.Layer2;
import app.ui.LineElement;
import app.ui.LineElement2;
import app.ui.MatrixFormula;
import app.ui.Measurement;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.SelectableFilter;
import app.ui.Segment2;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class PolygonMP 
	extends Algorithm2
	implements MultiAddable, Segment2, Definable {
	
	/**
	 * vertices[0] is assigned the second input's own coord in recalc. The other entries are the
	 * output points' coords.
	 */
	public Vec[] vertices;
	public Vec[] sides2;
	public LineElement2[] lines;
	public PointElement el1;
	public PointElement el2;

	public Vec rot1,rot2;
	public TrRotationPNumb rot = new TrRotationPNumb();
	public Complex rotAng = new Complex();
	public MatrixFormula transformation;

	public Vec getStart() {
		return Vec.ZERO;
	}

	public Vec getEnd() {
		return Vec.ZERO;
	}

	public boolean isClosed() {
		return true;
	}
	public Complex getAngle() {
		return rotAng;
	}

	public void recalc() {
		// Rotation mode copies the rotation's matrix output. Axis mode rebuilds bM from the two
		// axis lines.
		if(!axisGiven) {
			rot.prepareRender();
			transformation = (MatrixFormula)rot.outputs[0];
			bM.copyFrom(transformation.getMatrix());
		} else {
			computeTransforms();
		}
		vertices[0] = rot2;
		// Each vertex is the previous one transformed by bM. With 5 sides, vertex 4 is bM applied
		// four times to the second input.
		for(int r=1; r<vertices.length; r++) {
			Vec v = vertices[r];
			v.setFromVec(vertices[r-1]);
			v.transform(bM).setFlags(rot1.flags | rot2.flags);
		}
		for(int r=0; r<sides2.length; r++) {
			Vec v = sides2[r];
			// With 5 sides and step 1, side 4 joins vertices 4 and 0, which closes the ring. With
			// step 2, the sides join 0-2, 1-3, 2-4, 3-0 and 4-1.
			int r1 = r % getSides();
			int r2 = (r + getRotationStep()) %  getSides();
			v.cross(vertices[r1], vertices[r2]);
			v.setFlags(rot1.flags | rot2.flags);

			// start and end become the vertex objects themselves, replacing the vectors created in
			// createElements.
			lines[r].start = vertices[r1];
			lines[r].end = vertices[r2];
			if(!(geometry instanceof EuclideanModel)  ) {
				tmpVec.setFromVec(vertices[r2]).normalize();
				geometry.transform(v, rot1, lines[r].mid);
				lines[r].mid.crossWith(v);		
				lines[r].mid.unitize();

				// In the non-Euclidean case, mid ends as the unitized sum of the normalized start
				// and end. Steps that assign it earlier in this branch are overwritten.
				lines[r].mid
					.setFromVec(vertices[r1])
					.normalize()
					.add(tmpVec)
					.unitize();
			} else {
				((Euclidean)geometry).setConstraint(lines[r].start, lines[r].end, lines[r].mid);		
				lines[r].mid.unitize();
			}
		}

		geometry.inverseMap(sides2[getRotationStep()], sides2[0], rotAng);
		// rotAng is scaled by 2π and then put through normalizeAngle.
		rotAng.scale(6.283185307179586).normalizeAngle();
	}

	public Vec tmpVec = new Vec();

	public int getInputType() {
		return 0;
	}

	public Filter getInputFilter() {
		return SelectableFilter.getInstance();
	}

	public Measurement angleParam = new Measurement();
	
	/**
	 * The base class reports no fixed angle, and both mappings return 0. The three- and four-sided
	 * subclasses override them.
	 */
	public int sidesForAngle(double angle) {	
		return 0;
	}
	public double angleForSides(int sides) {
		return 0;
	}
	
	public boolean usesFixedAngle() {
		return false;
	}
	
	public void applyStyle(Layer2 layer) {
		// The internal rotation gets the style before this algorithm does.
		rot.applyStyle(layer);
		super.applyStyle(layer);
	}

	public boolean axisGiven = false;
	public Vec Aaxis;
	public Vec Baxis;

	public boolean hasAxis() {
		return axisGiven;
	}

	public void setAxisGiven(boolean b) {
		axisGiven = b;
	}

	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		try {
			el1 = (PointElement)inputs[0];
			el2 = (PointElement)inputs[1];
			rot1 = ((PointElement)inputs[0]).coord;
			rot2 = ((PointElement)inputs[1]).coord;
			// hasAxis must already be true here, as isComplete sets it, or inputs 2 and 3 are
			// ignored.
			if(hasAxis()) {
				Aaxis = ((PGFlatElement)(LineElement)inputs[2]).coord;
				Baxis = ((PGFlatElement)(LineElement)inputs[3]).coord;
			}
			else {
				// With 5 sides, the rotation angle is 2π/5, about 1.2566.
				angleParam.value = new Complex(2*Math.PI / getSides());
				rot.setOutput(new PGElement[] { 
						el1,
						angleParam
						});
				rot.getDependents();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public int sides = 5;
	public int rotst = 1;
	public int getSides() {
		return sides;
	}

	public int getRotationStep() {
		return rotst;
	}

	/**
	 * Array sizes are fixed in createElements, so this must be called before that. Subclasses that
	 * override getSides ignore the value.
	 */
	public void setSides(int sides) {
		this.sides = sides;				
	}	

	public PGElement[] createElements() {
		// For n sides there are 2n − 1 outputs. For example, 5 sides give outputs 0 to 3 as the
		// vertices after the first and outputs 4 to 8 as the side lines. vertices[0] stays null
		// until recalc.
		outputs = new PGElement[2*getSides() - 1];
		vertices = new Vec[getSides()];
		sides2 = new Vec[getSides()];
		lines = new LineElement2[getSides()];
		for(int i = 0; i < getSides() - 1; i++) {
			outputs[i] = new PointElement();
			vertices[i+1] = ((PointElement)outputs[i]).coord;
			outputs[i].algorithm = this;
		}
	
		for(int i = 0; i < getSides(); i++) { 
			int i2 = i + getSides() - 1;
			outputs[i2] = new LineElement2();
			sides2[i] = ((LineElement2)outputs[i2]).coord;
			lines[i] = ((LineElement2)outputs[i2]);
			
			lines[i].mid = new Vec();
			lines[i].start = new Vec();
			lines[i].end = new Vec();
			
			outputs[i2].algorithm = this;			
		}
		return outputs;
	}
	
	public int nextStep(ConstructionInput input) {
		// Returns 0 for three or more points, 1 for one point, and 2 for zero or two points.
		if(input.getPointCount() > 2) {
			return 0;
		}
		else if(input.getPointCount() == 1) {
			return 1;
		}
		else {
			return 2;
		}
	}
	
	public void buildFrom(ConstructionInput input) {
		PGElement[] elements;
		if(hasAxis()) {
			elements = new PGElement[4];
			elements[0] = input.getPoint(0);
			elements[1] = input.getPoint(1);
			elements[2] = input.getLine(0);
			elements[3] = input.getLine(1);
		} else {
			elements = new PGElement[2];
			elements[0] = input.getPoint(0);
			elements[1] = input.getPoint(1);
		}
		setOutput(elements);
	}
	
	public boolean isComplete(ConstructionInput input) {
		// Sets axisGiven as a side effect when two lines are also selected. Nothing here resets it
		// to false.
		if(input.getPointCount() == 2 && input.getLineCount() == 2) {
			axisGiven = true;
			return true;
		}
		return input.getPointCount() == 2;
	}	

	// -------------------------------------------
	
	public Vec u1 = new Vec();
	public Vec w1 = new Vec();
	public Vec tu1 = new Vec();
	public Vec target1 = new Vec();
	public Vec w2 = new Vec();
	public Vec u2 = new Vec();
	public Vec tc2 = new Vec();
	public Vec target2 = new Vec();
	public Vec tb = new Vec();
	public Vec toAA = new Vec();
	public Vec b1 = new Vec();
	public Vec tc1 = new Vec();

	public ConicData aM = new ConicData();

	private Vec dreh = new Vec();
	private ConicData tmpMatrix = new ConicData();

	public ConicData linA = new ConicData();
	public ConicData linB = new ConicData();

	public void computeTransform(Vec p1, Vec p2, Vec d1, Vec d2, ConicData res) {
		// Builds a matrix from p1, p2 and d1 and takes its adjugate into res. It then maps d2
		// through res, forms a diagonal matrix from that result, and multiplies res by the
		// diagonal matrix's adjugate before normalizing.
		tmpMatrix.assignTo(p1,p2,d1);
		res.setToAdjugate(tmpMatrix);
		dreh.assign(d2).transformRow(res);
		tmpMatrix.setFromVecDiag(dreh);
		tmpMatrix.setToAdjugate(tmpMatrix);
		res.multiply(tmpMatrix);
		res.normalize();
	}

	public void computeCenter(Vec Az, ConicData erg, ConicData erg2) {
		// Both helpers are randomized on every call, so u1 and w1 depend on a fresh random choice
		// each time.
		toAA.randomize();
		b1.randomize();		
		u1.cross(Az,toAA).normalize();
		w1.cross(Az, b1).normalize();
		tb.assign(u1).add(w1).dehomogenize();  

		u2.setFromVec(w1);
		w2.setFromVec(u1);	

		geometry.transform(Az,tb,tc1);
		geometry.transformTo(tb, w1, aM);
		aM.normalize();

		aM.decomposeTriple(tc1, tu1, tc2);
		tu1.unitize();
		tc2.unitize();
		target1.setFromVec(tc2);
		target2.setFromVec(tu1);
		
		computeTransform(u1,w1,tu1,target1,linA);
		computeTransform(w2,u2,tc2,target2,linB);
		// linB is replaced by its own adjugate, and its blocks are then swapped.
		linB.setToAdjugate(linB).swapBlocks();

		erg.copyFrom(linA);
		erg.normalize();		
		erg.multiply(linB).normalize();
		// erg2 is the normalized adjugate of the composed frame erg.
		erg2.setToAdjugate(erg).normalize();
		// The frames act on row vectors; recalc applies bM to columns (M·p).
		erg.transpose();
		erg2.transpose();
	}

	public ConicData o1 = new ConicData();
	public ConicData o2 = new ConicData();
	public ConicData p1 = new ConicData();
	public ConicData p2 = new ConicData();
	public ConicData bM1 = new ConicData();
	public ConicData bM = new ConicData();


	public void computeTransforms() {
		// Only the first matrix from each axis takes part in bM.
		computeCenter(Aaxis, o1, o2);
		computeCenter(Baxis, p1, p2);

		// bM is p1 multiplied by o1 in that order, so vertices are mapped by the frame from the
		// first axis and then by the frame from the second axis.
		bM.copyFrom(p1).multiply(o1);
		bM.normalize();
	}
	
}
