/*
 * Draws a circle around an input point with a radius given as a complex value: the value is kept
 * as given for display and squared for use. prepareRender hands the center and the squared radius
 * to the geometry's transformComplex, which writes the conic into the output ConicElement's
 * coords. The squared radius is registered with the runtime context and construction state while
 * bound and is read or replaced through getParams and setParams.
 */
package de.telnetec.algorithms;

import app.ui.PGFlatElement;
import app.ui.Attribute;
import app.ui.BaseFilter;
import app.ui.ComplexFunctionBase;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.ConstructionState;
import app.ui.Filter;
import app.ui.Formatter;
import app.ui.PointValue;
import app.ui.PolygonElement;
import app.ui.RuntimeContext;
import app.ui.StringType;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class CircleByFixedRadius extends ComplexFunctionBase implements
		MultiAddable, Definable {

	private static Attribute radiusDescriptor = new StringType(
			0, 3, 0, 202);
	public Attribute getResult(){ return radiusDescriptor;}

	/**
	 * radius holds the square of the given value, radiusBuffer the value itself.
	 */
	private Complex radius = new Complex();
	private Complex radiusBuffer = new Complex();

	public PointValue pointElement;
	public ConicElement constructionElement;
	public ConicData transform;
	public Vec centerPoint;

	public String getName() {
		return "2";
	}

	public void applyComplex(Complex c) {
		setComplexValue(c);
	}

	public void setComplexValue(Complex c) {
		radiusBuffer.assign(c);
		// E.g. a value of 3 stays 3 in radiusBuffer and is stored as 9 in radius.
		radius.assign(radiusBuffer).multiply(radiusBuffer);
	}

	public void prepareRender() {
		geometry.transformComplex(centerPoint, radius, transform);
		// The conic's state follows the center point's flags.
		transform.state = centerPoint.flags;
	}

	public void setParents(PGElement params[]) {
		super.setParents(params);
		try {
			// A failing cast is printed instead of thrown.
			pointElement = (PointValue) inputs[0];
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		centerPoint = ((PGFlatElement) pointElement).coord;
	}

	public PGElement[] createElements() {
		outputs = new PGElement[1];
		outputs[0] = new ConicElement();
		constructionElement = (ConicElement) outputs[0];
		transform = constructionElement.coords;
		outputs[0].algorithm = this;
		((ConicElement) outputs[0]).setGeometry(geometry);
		return outputs;
	}

	public void buildFrom(ConstructionInput input) {
		PGElement[] params = { input.getPoint(0) };
		setOutput(params);
	}

	public boolean isComplete(ConstructionInput input) {
		return input.getPointCount() == 1;
	}

	public int getInputType() {
		return 2;
	}

	public Filter getInputFilter() {
		return BaseFilter.getInstance();
	}

	public int getMinParents() {
		return 1;
	}

	/**
	 * setParams and getParams exchange the squared value in radius, not radiusBuffer.
	 */
	public void setParams(Vector params) {
		radius.assign((Complex) params.elementAt(0));
	}

	public void getParams(Vector params) {
		params.addElement(radius);
	}

	public String getDescription(Formatter f) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getDescription(f));
		sb.append(";");
		// The description shows the unsquared value from radiusBuffer.
		sb.append(radiusBuffer.toString());
		return sb.toString();
	}

	public int nextStep(ConstructionInput input) {
		return 0;
	}

	public void bindTo(RuntimeContext context, ConstructionState state) {
		super.bindTo(context, state);

		// Registered with both context and state; unbindFrom removes it from both again.
		context.register(radius);
		state.register(radius);
	}

	public void unbindFrom(RuntimeContext context, ConstructionState state) {
		super.unbindFrom(context, state);

		context.unregister(radius);
		state.unregister(radius);
	}
}
