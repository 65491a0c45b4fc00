/*
 * Builds the lines through a given point that make a stored angle with a given line. The angle is
 * kept in degrees in angle, and is filled from radians by setParameter or restored by
 * readParameters. createElements reads the angle and the basis type to make one or two LineElement
 * outputs and to set horizontal and degenerate. setOutput binds the input coordinate vectors and
 * the basis absolutes, and prepareRender writes the result coordinates. Both createElements and
 * setOutput must have run before prepareRender, which reads the fields they set.
 */
package de.telnetec.algorithms;

import app.ui.Attribute;
import app.ui.BaseFilter;
import app.ui.BasisMode;
import app.ui.ConicAlgorithm;
import app.ui.ConicData;
import app.ui.ConstructionInput;
import app.ui.Connector;
import app.ui.Filter;
import app.ui.Formatter;
import app.ui.LineElement;
import app.ui.Parameterized;
import app.ui.PointElement;
import app.ui.PointValue;
import app.ui.StringType;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.text.DecimalFormat;
import java.util.Vector;

/** Line through a point at a fixed angle to a given line.
 */

public class LineByFixedAngle extends ConicAlgorithm implements MultiAddable, Parameterized {

	/**
	 * Prints at most two decimals and drops trailing zeros, so 30.0 prints as 30 and 22.5 prints
	 * as 22.5.
	 */
	static public final DecimalFormat format = new DecimalFormat("##0.##");

	private Complex angle = new Complex();
	
	public String getDefaultParameter() { return "30°"; }
	
	/**
	 * The value arrives in radians and is stored in degrees; prepareRender converts it back. For
	 * example, π/6 is stored as 30.
	 */
	public void setParameter(Complex value) {
		angle.assign(value).scale(180.0/Math.PI);
	}

	/**
	 * These are set by reference in setOutput and createElements, so they share storage with the
	 * element coordinates, and writing result moves the BasisMode output directly.
	 */
	public Vec point, line, result;

	public int getParameterCount() {
		return 1;
	}

	public Filter getInputFilter() { return BaseFilter.getInstance(); }

	private static Attribute DESCRIPTOR = new StringType(0, 2, 0, 201);

	public Attribute getDescriptor() { return DESCRIPTOR; }
	
    public String getParameterPrefix() { return "tmpval="; }
    /**
     * Together with the prefix, this wraps the entered text as tmpval and applies the degree sign
     * only when the value lies within 0.001 of a whole number, so 30 becomes 30° while 0.5 is left
     * as entered.
     */
    public String getParameterSuffix(){ return ";if (abs(tmpval-round(tmpval)) < 0.001, tmpval = tmpval°);tmpval"; }

	private Complex radians = new Complex();
	private Vec rotated = new Vec(), pivot = new Vec(), origin = new Vec();

	/**
	 * Both are computed from the angle in createElements, and prepareRender and the output
	 * bookkeeping read them.
	 */
	public boolean horizontal, degenerate = false;

	public ConicData baseLocus, baseLine;
	public Vec dirA = new Vec(), dirB = new Vec();
	public Vec crossA = new Vec(), crossB = new Vec();
	public Vec pole = new Vec(), polar = new Vec();
	public Vec sumVec = new Vec();
	public ConicData labelShape = new ConicData(), labelAngle = new ConicData();

	public void prepareRender() {
		radians.assign(angle).scale(Math.PI/180);

		if (basis instanceof BasisMode) {
			// Crossing the given line's coordinates (held in point) with the infinity line gives
			// the line's direction; that direction is rotated by the angle and crossed with the
			// given point (held in line) to give the single result line.
			origin.cross(point, ((BasisMode)basis).getInfinityLine());
			((BasisMode)basis).rotate(origin, radians, rotated);
			result.cross(rotated, line).setFlags(line.flags);
			return;
		}

		//a special case for angles that are multiples of 180 degrees
		if (horizontal) {
			baseLocus.decomposeTriple(point, dirA, dirB);
			// Each output gets the flags of both inputs OR-ed together, so a state on either input
			// shows on both lines.
			start.cross(dirA, line).setState(line.flags | point.flags);
			end.cross(dirB, line).setState(line.flags | point.flags);
			
			return;
		}
		
		pivot.setProduct(baseLine, point).crossWith(line).crossWith(point);
		baseLine.decomposeTriple(pivot, dirA, dirB);
		dirA.normalize();
		dirB.normalize();
		// The angle is scaled by the basis's angle factor before the complex exponential below is
		// taken.
		radians.divide(basis.getAngleFactor());

		cosValue.setExp(radians);
		cosValue.scale(-1.0);

		sinValue.setDeterminant(pivot, point, dirA).multiply(cosValue);
		halfAngle.setDeterminant(pivot, point, dirB);

		tempO.assign(dirA).multiply(halfAngle);
		tempN.assign(dirB).multiply(sinValue);

		crossA.assign(tempO).subtract(tempN);

		pole.setProduct(baseLine, point).normalize();
		polar.setProduct(baseLocus, pivot).normalize();
		sumVec.cross(polar, crossA);

		basis.conicThrough(pole, sumVec, labelShape);
		labelAngle.setToAdjugate(labelShape);

		// split the degenerate conic into the two result lines
		labelOffset.setCrossMatrix(line);
		// Sandwiching the adjugate between the transposed and the plain cross-product matrix of
		// the given point (held in line) restricts it to lines through that point, giving the
		// degenerate conic that decompose splits into start and end.
		labelPoint.copyFrom(labelOffset).transpose().multiply(labelAngle).multiply(labelOffset);
		labelPoint.reduceWith(labelOffset);
		labelPoint.decompose(start, end);
		start.setState(line.flags | point.flags);
		end.setState(line.flags | point.flags);
		
		// With a single output, only start is copied into that output.
		if (degenerate) { 
			((LineElement)outputs[0]).coord.assign(start);
		}
	}

	public void setOutput(PGElement[] children) {
		super.setOutput(children);
		// Following the order in buildFrom, `point` holds the coordinates of inputs[0] (the
		// line) and `line` holds those of inputs[1] (the point).
		line = ((PointValue)inputs[1]).coord;
		point = ((LineElement)inputs[0]).coordinates;
		baseLine = basis.getDualAbsolute();
		baseLocus = basis.getAbsolute();		
	}

	public PGElement[] createElements() {
		
		//two output lines (except on degenerate configurations)
		
		if (basis instanceof BasisMode) {
			// result aliases the output's coordinates, so prepareRender writes straight into the
			// element.
			outputs = new PGElement[]{new LineElement()};
			result = ((LineElement)outputs[0]).coordinates;
			outputs[0].algorithm = this;
			return outputs;
		}

		// The remainders are compared exactly: 0, 180 and −180 count as horizontal, and 90, 270
		// and −90 as degenerate (for −90, −180 % 180 is −0.0, which equals 0), while 90.0001 is
		// neither.
		horizontal = (angle.re%180) == 0;
		degenerate = ((angle.re-90)%180) == 0;
		
		if (!degenerate) {
			outputs = new PGElement[] {
				new LineElement(),
				new LineElement()
			};
		
			outputs[0].algorithm = this;
			outputs[1].algorithm = this;
		} else {
			outputs = new PGElement[] { new LineElement() };
			outputs[0].algorithm = this;
		}

		return outputs;
	}

	public void buildFrom(ConstructionInput input) {
		// The line goes first, so inputs[0] is the line and inputs[1] is the point; setOutput
		// relies on this order.
		setOutput(new PGElement[] { input.getLine(0), input.getPoint(0)});
	}
	public boolean isComplete(ConstructionInput input) {
		return input.getPointCount() == 1 && input.getLineCount()== 1;
	}

	private Vec scratch = new Vec();

	private Complex cosValue = new Complex(), sinValue = new Complex(), halfAngle = new Complex();
	private Vec tempN = new Vec(), tempO = new Vec();
	public ConicData labelPoint = new ConicData(), labelOffset = new ConicData();

	private Complex tempAngle = new Complex(), tempRadius = new Complex();

	public int getInputType() {
		return 1;
	}
	
	public int getLastOutputIndex() {
		if (basis instanceof BasisMode || degenerate) return 0;
		return 1;
	}

	/** Single-output configurations have no branches to follow: prepareRender wrote the line. */
	public int getOrder() {
		if (getLastOutputIndex() == 0) return 0;
		return super.getOrder();
	}

	public void notifyChanged() {
		// As in getOrder and invalidate, single-output configurations bypass the inherited
		// handling.
		if (basis instanceof BasisMode || degenerate) return;
		super.notifyChanged();
	}

	public void invalidate() {
		if (basis instanceof BasisMode || degenerate) return;
		super.invalidate();
	}

	public void readParameters(Vector tmp) {
		angle.assign( (Complex)tmp.elementAt(0));
	}

	public void writeParameters(Vector tmp) {
		tmp.addElement(angle);
	}

	/**
	 * Adds one Connector from the point input to each output line: one Connector for a
	 * single-output configuration, two otherwise.
	 */
	public void addDependency(Vector actions, PGElement e) {
		Connector con = new Connector();
		con.setOutput(new PGElement[] {(PGElement)inputs[1], (PGElement)outputs[0]});
		con.getDependents();
		con.prepareRender();
		actions.addElement(con);

		if (basis instanceof BasisMode || degenerate) return;
		
		con = new Connector();
		con.setOutput(new PGElement[] {(PGElement)inputs[1], (PGElement)outputs[1]});
		con.getDependents();
		con.prepareRender();
		actions.addElement(con);
	}
	
	public String getDescription(Formatter formatter) {
		StringBuffer out = new StringBuffer();
		out.append(super.getDescription(formatter));
		out.append(";");
		
		double val = angle.re;
		// A negative angle is raised by 180, which gives the same line direction, so −30 is
		// described as 150°; a value below −180, such as −200, stays negative (−20).
		if (val < 0) {
			val = 180 + val;
		}
		
		out.append(format.format(val));
		
		out.append("°");
		
		return out.toString();
	}

	public int nextStep(ConstructionInput input) {
		return 0;
	}
}
