/*
 * Keeps one output point bound to a line or segment input, storing its position either as a
 * projective vector in retino (type 0) or as a ratio along the segment in ratio (type 1).
 * setElements picks the mode from the input's class, and recalc rebuilds element.coord from
 * whichever store is active. During a drag, moveTo records the target, updateDrag derives
 * projected from it, and commit or setComplexValue copy a position into retino and set dirty, so
 * the next recalc rebuilds from retino even in ratio mode. bindTo registers retino and ratio with
 * the runtime context and construction state, and saveTo writes the TYPE and RATIO fields that
 * setComplexValue(String, Complex) reads back.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm;
import app.ui.Algorithm2;
import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.ConstructionState;
import app.ui.Connector;
import app.ui.Drawable;
import app.ui.Entity;
import app.ui.Formatter;
import app.ui.LineElement;
import app.ui.LineElement2;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.RuntimeContext;
import app.ui.ScriptAttribute;
import app.ui.Segment2;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

public class PointOnLine extends Algorithm2 implements Drawable {
	
	/**
	 * The input line or segment. In type 1 it is also cast to LineElement2, so that mode needs a
	 * segment input.
	 */
	public PGFlatElement basePoint;

	// 0: position kept as a projective vector, 1: position kept as a ratio on the segment
	public int type = 1;

	/**
	 * Set only for LineElement2 inputs. When set, updateDrag snaps projected to an end point once
	 * ratio leaves the range 0 to 1.
	 */
	public boolean clamped = false;

	/**
	 * Scratch term that updateIntersection adds into ratio.
	 */
	public Complex intersection = new Complex();
	public Complex ratio = new Complex();
	public PointElement element;
	/**
	 * Makes recalc rebuild from retino once. recalc clears it at the end.
	 */
	public boolean dirty = false;

	// drag
	public boolean moved;
	public Vec dragV = new Vec();
	public Vec pos = new Vec();
	public Vec projected = new Vec();
	public Vec Aline = new Vec();
	public Vec Bline = new Vec();
	public Vec normal = new Vec();
	public final Vec V3b = new Vec();

	/**
	 * Stored position vector. recalc turns it into element.coord through geometry.transform and a
	 * cross product with basePoint.coord.
	 */
	public Vec retino = new Vec();

	public Complex dragC = new Complex();
	public Vec2 v2 = new Vec2();

	private Entity[] noEntities = new Entity[0];

	public void beginDrag() {
		moved = true;
	}

	/**
	 * Blends pos and projected by com and unitizes the result. dirty ensures the next recalc uses
	 * it.
	 */
	public void setComplexValue(Complex com) {
		dirty = true;
		retino.interpolate(pos, projected, com);
		retino.unitize();
	}

	/**
	 * Adopts the last projected drag position as the stored position.
	 */
	public void commit() {
		dirty = true;
		retino.setFromVec(projected);
	}

	/**
	 * Clearing moved makes the next updateDrag take the target from dragV instead of perturbing
	 * the current position.
	 */
	public void moveTo(PGElement n, Vec v) {
		dragV.setFromVec(v);
		moved = false;
	}

	public void storePosition() {
		retino.setFromVec(element.coord);
	}

	public void updateDrag() {
		// pos is a dehomogenized copy of the current output, so element.coord itself is not
		// rescaled here.
		pos.assign(element.coord).dehomogenize();
		// moved is true from beginDrag until moveTo clears it. While true, projected is the
		// current position perturbed by 0.02, as the prover's drags of the other free elements are.
		if (moved) {
			projected.setFromVec(pos).perturb(0.02);
		} else {
			projected.assign(dragV).dehomogenize();
			// Only closed Segment2 bases go through this branch. For those, element.coord is
			// rewritten from projected first, because updateOnSegment derives ratio from it.
			if (basePoint.algorithm instanceof Segment2 && ((Segment2) basePoint.algorithm).isClosed()) {
				geometry.transform(basePoint.coord, projected, V3b);
				element.coord.cross(V3b, basePoint.coord).setFlags(basePoint.coord.flags);
				updateOnSegment();
				// keep the dragged position inside the segment
				if (clamped && ratio.re > 1.0)
					projected.setFromVec(((LineElement2) basePoint).end);
				if (clamped && ratio.re < 0.0)
					projected.setFromVec(((LineElement2) basePoint).start);
			}
		}
	}

	public void endDrag2() {
		updateDrag();
	}

	public void update() {
		recalc();
	}

	public void recalc() {
		// Type 0 always rebuilds from retino. Type 1 rebuilds from retino only after a drag or
		// blend set dirty.
		if (type == 0 || dirty) {
			geometry.transform(basePoint.coord, retino, V3b);
			element.coord.cross(V3b, basePoint.coord).setFlags(basePoint.coord.flags);
			if (basePoint.algorithm instanceof Segment2 && ((Segment2) basePoint.algorithm).isClosed())
				updateOnSegment();
		} else if (type == 1) {
			// weighted combination of the segment's end points
			double startWeight = -ratio.re + 1.0;
			// With ratio.re 0.25, the start weight is 0.75 and the end weight is 0.25. Only the
			// imaginary-free real part takes part.
			double endWeight = ratio.re;
			LineElement2 segment = (LineElement2) basePoint;
			// Both end points are dehomogenized copies, so the segment's own vectors are left
			// unchanged.
			element.coord.interpolate(new Vec(segment.start).dehomogenize(), new Vec(segment.end).dehomogenize(), endWeight)
				.setFlags(segment.coord.flags)
				.normalize();
		}
		// Clearing the flag limits a dirty request to a single recalc.
		dirty = false;
	}

	public void updateOnSegment() {
		// Segments get the ratio by projection onto start and end. Any other base goes through
		// updateIntersection.
		if (basePoint instanceof LineElement2) {
			v2.intersectLines(
				((LineElement2)basePoint).start, 
				((LineElement2)basePoint).end,
				((LineElement2)basePoint).mid,
				element.coord);
			ratio.set(segmentRatio());
		}
		else
			updateIntersection();
	}
	
	/**
	 * Where the point lies along the segment: 0 at its start, 1 at its end (real parts).
	 */
	private double segmentRatio() {
		// Projects p minus a onto b minus a, divided by the squared length. For example, a (0,0),
		// b (4,0) and p (1,3) give (4 + 0) / 16 = 0.25. A zero-length segment makes the divisor 0.
		LineElement2 s = (LineElement2) basePoint;
		Vec a = new Vec(s.start).dehomogenize(), b = new Vec(s.end).dehomogenize(), p = new Vec(element.coord).dehomogenize();
		double dx = b.xr - a.xr, dy = b.yr - a.yr;
		return ((p.xr - a.xr) * dx + (p.yr - a.yr) * dy) / (dx * dx + dy * dy);
	}
	
	/**
	 * Reads the two inputs of the base's own algorithm. If the first is zero and ratio is nonzero,
	 * ratio becomes 1. If the second is zero, ratio becomes 0. Otherwise ratio is the sum of the
	 * two setFromVecs results.
	 */
	public void updateIntersection() {
		Aline.setFromVec(((PGFlatElement) basePoint.algorithm.getInput()[0]).coord);
		Bline
			.setFromVec(((PGFlatElement) basePoint.algorithm.getInput()[1]).coord)
			.normalize();

		if (Aline.isZero() && !ratio.isZero()) {
			ratio.setReal(1.0);
			return;
		}
		if (Bline.isZero()) {
			ratio.setReal(0.0);
			return;
		}
		normal.setFromVec(element.coord).normalize();

		intersection.setFromVecs(Aline, Bline, basePoint.coord);
		ratio.setFromVecs(Aline, normal, basePoint.coord);
		ratio.add(intersection);
	}

	/**
	 * Appends the parent's text and a semicolon, then ratio for type 1 or retino for type 0. Any
	 * other type ends at the semicolon.
	 */
	public String formatValue(Formatter web) {
		StringBuffer buf = new StringBuffer();
		buf.append(super.formatValue(web));
		buf.append(";");
		if (type == 1) {
			buf.append(ratio.toString());
		}
		if (type == 0) {
			buf.append(retino.toString());
		}
		return buf.toString();
	}

	/**
	 * The single PointElement output is also kept in element, which every recalc writes.
	 */
	public PGElement[] createElements() {
		PointElement erg = new PointElement();
		outputs = new PGElement[] { erg };
		element = erg;
		erg.algorithm = this;
		return outputs;
	}

	public void setElements(PGElement[] elements) {
		super.setElements(elements);
		try {
			basePoint = (PGFlatElement) inputs[0];
			// The LineElement2 test runs second, so when an input matches both tests it ends as
			// type 1 and clamped. A failed cast is printed, and the fields keep their previous
			// values.
			if (inputs[0] instanceof LineElement) {
				this.type = 0;
				this.clamped = false;
			}
			if (inputs[0] instanceof LineElement2) {
				this.type = 1;
				this.clamped = true;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void bindTo(RuntimeContext context,ConstructionState state) {
		super.bindTo(context, state);
		context.add(retino);
		context.add(ratio);
		state.add(retino);
		state.add(ratio);
	}

	public void unbindFrom(RuntimeContext context, ConstructionState state) {
		super.unbindFrom(context,state);
		state.remove(retino);
		state.remove(ratio);
	}

	private static Vector initVec() {
		Vector vec = new Vector();
		vec.addElement(MOVE_TO);
		return vec;
	}



	/**
	 * Script attribute with id 108. It builds a moveto call from the output's index and the
	 * prepend text.
	 */
	public static final Attribute MOVE_TO = new ScriptAttribute(0, 0, 1, 108) {
		public String buildScript(Dispatcher cdp, String prepend,
								  Entity ce) {
			PointOnLine pol = (PointOnLine) ce;
			return "moveto(" + pol.outputs[0].index + "," + prepend + ")";
		}
	};

	public Vector getAttributeList() {
		return types;		 
	}

	/**
	 * One static list holding only MOVE_TO, returned by getAttributeList for every instance.
	 */
	public static Vector types = initVec();

	public Object evaluate(Attribute at, Formatter web)
		throws ConstraintException {
		switch (at.getBottom()) {
			// id of MOVE_TO
			case 108:
				// Only attribute 108 is answered: retino as is, or translated through projection
				// when one is set. Any other attribute throws ConstraintException.
				if(projection == null)
					return retino.copy();
				else
					return projection.getTranslated(new Vec(retino)).toValue();
		}

		throw new ConstraintException(this, at, null);
	}

	/**
	 * Adds one Connector linking the input line to the output point.
	 */
	public void addDependency(Vector res, PGElement t) {
		Connector con = new Connector();
	
		con.setOutput(new PGElement[] { inputs[0], outputs[0] });
		con.getDependents();
		con.prepareRender();
		res.addElement(con);
	}

	public boolean isConstant() {
		return true;
	}

	public int getNumHandles() {
		return 1;
	}

	public void setState(Vector v) {
		retino.setFromVec((Vec) v.elementAt(0));
	}

	public void getState(Vector v) {
		v.addElement(retino);
	}

	public boolean accepts(Algorithm check) {
		// Matches only another PointOnLine whose first input is the same object, not an equal one.
		return check instanceof PointOnLine && check.getInput()[0] == inputs[0];
	}

	public void saveTo(PrintWriter wt, PGElement ah) {
		writeField(wt,ah, "TYPE", type);
		writeField(wt,ah, "RATIO", ratio);
	}

	/**
	 * RATIO triggers recalc immediately, so if TYPE arrives later, that recalc has run with the
	 * old type. TYPE takes the truncated real part.
	 */
	public void setComplexValue(String key, Complex value) {
		if (key.equals("TYPE"))
			type = (int) value.re;
		if (key.equals("RATIO")) {
			ratio.setFrom(value);
			recalc();
		}
	}

	public PGFlatElement getBasePoint() {
		return basePoint;
	}

}
