/*
 * Draws a circle around an input point whose radius value is set by parameter or changed by
 * dragging: radiusValue goes with the center to the geometry's transformComplex on each render,
 * and its square root, radiusDisplay, appears in the description. A drag starts with beginDrag and
 * records positions through moveTo; endDrag2 fixes a start and an end value, then setComplexValue
 * blends between them or commit jumps to the end. The radius attribute is answered with the
 * output's value text, and both radius values are registered with the context and state while
 * bound.
 */
package de.telnetec.algorithms;

import app.ui.PGFlatElement;
import app.ui.Algorithm;
import app.ui.Algorithm2;
import app.ui.AssignmentCommand;
import app.ui.Attribute;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstraintException;
import app.ui.ConstructionInput;
import app.ui.ConstructionState;
import app.ui.Filter;
import app.ui.Formatter;
import app.ui.FreeAlgorithm;
import app.ui.PointValue;
import app.ui.PolygonElement;
import app.ui.RuntimeContext;
import app.ui.Styles;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class CircleByRadius extends Algorithm2 implements SemiMultiAddable,
		FreeAlgorithm {

	public PointValue pointElement;
	public ConicElement constructionElement;
	public ConicData transform;
	public Vec centerPoint;

	/**
	 * dragPoint is the last moveTo position; tmpCenter and tmpPoint are the blend's start and end
	 * values, filled by endDrag2.
	 */
	private Vec dragPoint = new Vec();
	private Complex radiusValue = new Complex();
	private Complex radiusDisplay = new Complex();
	private Complex tmpCenter = new Complex();
	private Complex tmpPoint = new Complex();
	/**
	 * Set by beginDrag and cleared by each moveTo, so endDrag2 can tell whether a move came after
	 * the drag began.
	 */
	public boolean dragging;

	public static Vector radiusDescriptors;
	/**
	 * The only attribute listed, put into radiusDescriptors once when the class loads.
	 */
	public final static Attribute radiusDescriptor = new AssignmentCommand(
			0, 0, 1, 109, "radius");

	static {
		radiusDescriptors = new Vector();
		radiusDescriptors.add(radiusDescriptor);
	}

	public Vector getAttributeList() {
		return radiusDescriptors;
	}

	public Object evaluate(Attribute attribute, Formatter exporter)
			throws ConstraintException {
		// Matches on the attribute's getBottom: only code 109 gets an answer, the output's value
		// text with argument 5; any other code raises ConstraintException.
		switch (attribute.getBottom()) {
		default:
			throw new ConstraintException(this, attribute, null);

		case 109: // 'm'
			return outputs[0].getValueText(5);
		}
	}

	public void prepareRender() {
		geometry.transformComplex(centerPoint, radiusValue, transform);
		// The conic's state follows the center point's flags.
		transform.state = centerPoint.flags;
	}

	public void setParents(PGElement params[]) {
		super.setParents(params);
		try {
			pointElement = (PointValue) inputs[0];
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		centerPoint = ((PGFlatElement) pointElement).coord;
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new ConicElement();
		constructionElement = (ConicElement) this.outputs[0];
		transform = constructionElement.coords;
		outputs[0].algorithm = this;
		((ConicElement) outputs[0]).setGeometry(geometry);
		return outputs;
	}

	public static Class associatedClass;

	public Class associate() {
		// Loaded by name on the first call and cached for all instances.
		return (associatedClass == null) ? (associatedClass = loadClass("de.telnetec.algorithms.CircleMP"))
				: associatedClass;
	}

	public void buildFrom(ConstructionInput input) {
		PGElement[] params = { input.getPoint(0) };
		setOutput(params);
	}

	public boolean isComplete(ConstructionInput input) {
		return input.getPointCount() == 1;
	}

	public int getMaxParents() {
		return 0;
	}

	public Filter getInputFilter() {
		return Styles.getInstance();
	}

	public void setComplexValue(Complex c) {
		// Blends linearly from tmpCenter to tmpPoint, e.g. 4 and 9 at c = 0.5 give 4 + 5 × 0.5 =
		// 6.5, shown as its square root, about 2.55; endDrag2 must run first to set both ends.
		radiusValue.assign(tmpPoint).subtract(tmpCenter).multiply(c).add(tmpCenter);
		radiusDisplay.assign(radiusValue).sqrt();
	}

	public void commit() {
		// Jumps straight to the blend's end value.
		radiusValue.assign(tmpPoint);
		radiusDisplay.assign(radiusValue).sqrt();
	}

	public void moveTo(PGElement base, Vec newPos) {
		dragPoint.assign(newPos);
		dragging = false;
	}

	public void endDrag2() {
		// The current radius becomes the start value; with no moveTo after beginDrag the end value
		// is 0.02 times it, otherwise mapComplex derives the end value from the center and the
		// drag point.
		tmpCenter.assign(radiusValue);
		if (dragging) {
			tmpPoint.assign(tmpCenter).scale(0.02);
		} else {
			geometry.mapComplex(centerPoint, dragPoint, tmpPoint);
		}
	}

	public void beginDrag() {
		dragging = true;
	}

	public void bindTo(RuntimeContext context, ConstructionState state) {
		super.bindTo(context, state);
		// Both radius values are registered; unbindFrom removes the same two from both.
		context.register(radiusValue);
		state.register(radiusValue);
		context.register(radiusDisplay);
		state.register(radiusDisplay);
	}

	public void unbindFrom(RuntimeContext context, ConstructionState state) {
		super.unbindFrom(context, state);
		context.unregister(radiusValue);
		state.unregister(radiusValue);
		context.unregister(radiusDisplay);
		state.unregister(radiusDisplay);
	}

	public int getMinParents() {
		return 1;
	}

	public void setParams(Vector params) {
		radiusValue.assign((Complex) params.elementAt(0));
	}

	public void getParams(Vector params) {
		params.addElement(radiusValue);
	}

	public String getDescription(Formatter f) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getDescription(f));
		sb.append(";");
		sb.append(radiusDisplay.toString());
		return sb.toString();
	}

	/**
	 * Matches only another CircleByRadius with the very same first input, compared by identity.
	 */
	public boolean accepts(Algorithm algorithm) {
		if (!(algorithm instanceof CircleByRadius))
			return false;
		return ((algorithm.getInput()[0] == inputs[0]));
	}
	
	public int nextStep(ConstructionInput input){
		return 0;
	}

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError, so callers need no try block.
	 */
	public static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
