/*
 * Constrains a point to a circle from input 0, keeping its position in the homogeneous vector
 * pointCoords and producing two point outputs. setParents points anchor at the circle's
 * coordinates, and prepareRender derives offset from the circle centre and pointCoords before the
 * superclass draws. A drag runs beginDrag, an optional moveTo, endDrag2, then setComplexValue
 * calls and commit. endDrag2 builds a start line centerVec through the centre and the current
 * point, plus a target line lineVec; setComplexValue blends the two into pointCoords, and commit
 * adopts lineVec. computeAngle and computeCoords convert between a point and a complex angle about
 * the centre, and evaluate reports that angle in degrees.
 */
package de.telnetec.algorithms;

import app.ui.PointElement;
import app.ui.Algorithm;
import app.ui.AffineConstraint;
import app.ui.AngleAttribute;
import app.ui.Attribute;
import app.ui.BasisMode;
import app.ui.ConicElement;
import app.ui.ConstraintException;
import app.ui.ConstructionState;
import app.ui.Connector;
import app.ui.Drawable;
import app.ui.Formatter;
import app.ui.Layer2;
import app.ui.PointValue;
import app.ui.RuntimeContext;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class PointOnCircle extends AffineConstraint implements Drawable {
    private Vec pointCoords;
    public PointValue outputPoint;
    public Vec tmpVecB;
    public Vec tmpVecC;
    public Vec centerVec;
    public Vec lineVec;
    public Vec startVec;
    public Vec angleVec;
    public Complex angleValue;
    public boolean hasOutputPoint;
    /**
     * 110 is the key evaluate switches on; the second string is passed to AngleAttribute
     * unchanged.
     */
    public static final Attribute ANGLE_DEFINITION = (new AngleAttribute(0, 0, 1, 110,
            "angle", "if (abs(tmpval-round(tmpval)) < 0.001, tmpval = tmpval°);"));
    /**
     * Shared by every instance and filled once by the static block at the end of the class.
     */
    public static Vector definitionList;
    public ConicElement parentCircle;
    /**
     * Scratch for the centre, overwritten by computeAngle, computeCoords, prepareRender and
     * endDrag2, so getCirclePoint returns whatever the last of these wrote.
     */
    public Vec circlePoint;
    public Vec scaleVec;

    public Vec getCirclePoint() {
        return circlePoint;
    }

    public PointOnCircle() {
        tmpVecB = new Vec();
        tmpVecC = new Vec();
        pointCoords = new Vec();
        circlePoint = new Vec();
        centerVec = new Vec();
        lineVec = new Vec();
        startVec = new Vec();
        angleVec = new Vec();
        angleValue = new Complex();
        scaleVec = new Vec(1.0D, 0.0D, 1.0D);
        offset = new Vec();
    }

    public PGElement[] createElements() {
        outputs = new PGElement[]{new PointElement(), new PointElement()};
        outputs[0].algorithm = this;
        outputs[1].algorithm = this;
        return outputs;
    }

    public void setParents(PGElement[] parents) {
        super.setParents(parents);
        super.anchor = ((ConicElement) inputs[0]).coords;
        parentCircle = (ConicElement) inputs[0];
    }

    public Vector getAttributeList() {
        return definitionList;
    }

    public Object evaluate(Attribute attribute, Formatter f) throws ConstraintException {
        switch (attribute.getBottom()) {
            case 110:
                // Only attribute 110 in a BasisMode model yields a value, and every other case
                // throws ConstraintException; both parts of the angle go from radians to degrees,
                // so re = π/2 gives 90 followed by °.
                if (model instanceof BasisMode) {
                    Complex angle = computeAngle(((PointValue) outputs[0]).coord);
                    return Complex.formatComplex(angle.re * 180D / 3.1415926535897931D,
                            angle.im * 180D / 3.1415926535897931D,
                            Formatter.PRECISIONS[2]).concat("°");
                }
                throw new ConstraintException(this, attribute, null);
        }
        throw new ConstraintException(this, attribute, null);
    }

    public Complex computeAngle(Vec vec) {
        Complex complex = new Complex();
        tmpVecB.assign(vec).dehomogenize();
        ((BasisMode) model).computeCenter(anchor, circlePoint);
        circlePoint.dehomogenize();
        tmpVecB.crossWith(circlePoint).conjugate();
        Layer2.euclidean.inverseMap(tmpVecB, Vec.AXIS, complex);
        // π is added when the crossed vector's xr is positive, moving the result by a half turn.
        if (tmpVecB.xr > 0.0D)
            complex.add(3.1415926535897931D);
        return complex;
    }

    public void computeCoords(Complex angle, Vec vec) {
        ((BasisMode) model).computeCenter(anchor, circlePoint);
        circlePoint.dehomogenize();
        Complex i = new Complex();
        Complex j = new Complex();
        // The point is the centre plus (−cos θ, sin θ) with complex parts, and its z parts come
        // from the centre; θ = 0 gives centre + (−1, 0), and θ = π/2 gives centre + (0, 1).
        i.setSin(angle);
        j.setCos(angle).negate();
        vec.set(circlePoint.xr + j.re, circlePoint.xi + j.im, circlePoint.yr + i.re,
                circlePoint.yi + i.im, circlePoint.zr, circlePoint.zi);
    }

    /**
     * The center comes from BasisMode for non-parabolic circles, from Vec.ZERO when the coords
     * match the absolute vertexPoint, and otherwise from computeCoordinates. offset is set before
     * super.update() runs.
     */
    public void prepareRender() {
        if ((model instanceof BasisMode) && !parentCircle.isParabolic)
            ((BasisMode) model).computeCenter(anchor, circlePoint);
        else if (parentCircle.coords.equalsExact(geometry.vertexPoint))
            circlePoint.assign(Vec.ZERO);
        else
            parentCircle.computeCoordinates(circlePoint);
        circlePoint.normalize();
        offset.cross(circlePoint, pointCoords);
        offset.normalize();
        super.prepareRender();
    }

    public void setComplexValue(Complex complex) {
        // combine mixes centerVec and lineVec by the drag parameter, and the result is
        // renormalized.
        pointCoords.combine(centerVec, lineVec, complex);
        pointCoords.normalize();
    }

    public void commit() {
        // The final position is the target line built in endDrag2.
        pointCoords.assign(lineVec);
    }

    public void moveTo(PGElement props, Vec vec) {
        outputPoint = (PointValue) props;
        angleVec.assign(vec);
        // Clearing hasOutputPoint tells endDrag2 to aim at angleVec instead of perturbing the
        // start line.
        hasOutputPoint = false;
    }

    /**
     * This replaces scaleVec with the shared Vec.ZERO, so the constructor's (1,0,1) is gone
     * after the first drag.
     */
    public void endDrag2() {
        scaleVec = Vec.ZERO;
        parentCircle.computeCoordinates(circlePoint);
        // centerVec joins the centre to the point's current position and is then crossed with
        // scaleVec.
        centerVec.cross(circlePoint, outputPoint.coord).crossWith(scaleVec).normalize();
        // With no moveTo since beginDrag, the target is centerVec nudged by perturb(0.02).
        if (hasOutputPoint)
            lineVec.assign(centerVec).perturb(0.02D);
        else
            lineVec.cross(circlePoint, angleVec).crossWith(scaleVec).normalize();
        // A flagged target line falls back to centerVec, so the blend produces no motion.
        if (lineVec.flags != 0) {
            lineVec.assign(centerVec);
        }
    }

    public void beginDrag() {
        outputPoint = (PointValue) outputs[0];
        hasOutputPoint = true;
    }

    public void bindTo(RuntimeContext ctx, ConstructionState state) {
        super.bindTo(ctx, state);
        // pointCoords is registered with both the runtime context and the state; unbindFrom
        // removes it from both.
        ctx.register(pointCoords);
        state.register(pointCoords);
    }

    public void unbindFrom(RuntimeContext ctx, ConstructionState state) {
        super.unbindFrom(ctx, state);
        ctx.unregister(pointCoords);
        state.unregister(pointCoords);
    }

    public int getControlPointCount() {
        return 1;
    }

    public void loadState(Vector state) {
        // Restores the point by replaying a drag: moveTo with the saved vector clears
        // hasOutputPoint, endDrag2 builds lineVec from the centre and that vector, and commit
        // writes lineVec into pointCoords. getDependents runs first only when outputs is still
        // null, because moveTo needs outputs[0].
        pointCoords.assign((Vec) state.elementAt(0));
        if (outputs == null)
            getDependents();
        moveTo(outputs[0], pointCoords);
        endDrag2();
        commit();
    }

    public void saveState(Vector stateVector) {
        stateVector.addElement(new Vec(pointCoords));
    }

    public void addDependency(Vector extras, PGElement input) {
        Connector c = new Connector();
        c.setOutput(new PGElement[]{inputs[0], outputs[0]});
        c.getDependents();
        c.prepareRender();
        extras.addElement(c);
    }

    public String formatValue(Formatter f) {
        StringBuffer s = new StringBuffer();
        s.append(super.formatValue(f));
        s.append(";");
        // Angle of outputs[1] around outputs[0] with y negated: (0,0) and (1,0) give 0.
        tmpVecB.assign(((PointValue) outputs[0]).coord).dehomogenize();
        tmpVecC.assign(((PointValue) outputs[1]).coord).dehomogenize();
        double angle = Math.atan2(tmpVecB.yr - tmpVecC.yr, -tmpVecB.xr + tmpVecC.xr);
        angleValue.set(angle);
        if (f != null)
            f.appendTo(s, angleValue);
        else
            Formatter.DEFAULT.appendTo(s, angleValue);
        return s.toString();
    }

    public boolean accepts(Algorithm algorithm) {
        // Accepts only another PointOnCircle on the identical circle element.
        return algorithm instanceof PointOnCircle && algorithm.getInput()[0] == inputs[0];
    }

    static {
        // definitionList holds only ANGLE_DEFINITION, and getAttributeList returns this shared
        // vector.
        definitionList = new Vector();
        definitionList.add(ANGLE_DEFINITION);
    }
}
