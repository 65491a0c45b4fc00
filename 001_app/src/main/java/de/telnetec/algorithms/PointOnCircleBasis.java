/*
 * Constrains a point to a circle from input 0 while doing the geometry in a frame set by geometry.
 * Points enter that frame through transformPoint, the conic through applyConic, and results return
 * through mapPoint. anchor is a separate ConicData, refilled from parentTransform in prepareRender
 * and in endDrag2 before the centre is taken. A drag runs beginDrag, an optional moveTo, endDrag2,
 * then setComplexValue calls and commit; these build a start line centerVec and a target line
 * lineVec through the centre and blend them into pointCoords. computeAngle and computeCoords
 * convert between a point and a complex angle about the centre.
 */
package de.telnetec.algorithms;

import app.ui.PointElement;
import app.ui.Algorithm;
import app.ui.AffineConstraint;
import app.ui.BasisMode;
import app.ui.BasisTarget;
import app.ui.ConicData;
import app.ui.ConicElement;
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

import java.text.DecimalFormat;
import java.util.Vector;

public class PointOnCircleBasis extends AffineConstraint implements Drawable {
    private Vec pointCoords;
    public PointValue outputPoint;
    public Vec tmpVecB;
    public Vec tmpVecC;
    public Vec centerVec;
    public Vec lineVec;
    public Vec startVec;
    public Vec angleVec;
    public Complex angleValue;
    public ConicData parentTransform;
    public boolean hasOutputPoint;
    private Vec tmpVec;
    /** The coordinate system of the geometry the point lives in. */
    public BasisTarget layer;

    public PointOnCircleBasis() {
        tmpVecB = new Vec();
        tmpVecC = new Vec();
        tmpVec = new Vec();
        pointCoords = new Vec();
        centerVec = new Vec();
        lineVec = new Vec();
        startVec = new Vec();
        angleVec = new Vec();
        angleValue = new Complex();
        parentTransform = new ConicData();
        offset = new Vec();
        // anchor gets its own ConicData, which copyFrom fills from parentTransform before each
        // use.
        super.anchor = new ConicData();
    }

    public PGElement[] createElements() {
        outputs = new PGElement[]{new PointElement(), new PointElement()};
        outputs[0].algorithm = this;
        outputs[1].algorithm = this;
        return outputs;
    }

    public void setParents(PGElement[] parents) {
        super.setParents(parents);
        // parentTransform references the input circle's live coords.
        parentTransform = ((ConicElement) inputs[0]).coords;
    }

    public ConicData unusedTransform = new ConicData();

    public void setValue(Layer2 layer) {
        super.setValue(layer);
        // layer keeps the model of the Layer2 passed in.
        this.layer = layer.getModel();
    }

    public Complex computeAngle(Vec vec) {
        Complex complex = new Complex();
        tmpVecB.assign(vec);
        // The point moves into the frame before it is crossed with the centre; π is added when xr
        // is negative.
        geometry.transformPoint(tmpVecB);
        ((BasisMode) model).computeCenter(anchor, tmpVec);
        tmpVecB.dehomogenize();
        tmpVec.dehomogenize();
        tmpVecB.crossWith(tmpVec);
        Layer2.euclidean.inverseMap(tmpVecB, Vec.AXIS, complex);
        if (tmpVecB.xr < 0.0D) {
            complex.add(3.1415926535897931D);
        }
        return complex;
    }

    public void computeCoords(Complex angle, Vec vec) {
        ((BasisMode) model).computeCenter(anchor, tmpVec);
        tmpVec.dehomogenize();
        Complex i = new Complex();
        Complex j = new Complex();
        i.setSin(angle);
        // The point is the centre plus (cos θ, sin θ), so θ = 0 gives centre + (1, 0); mapPoint
        // then takes it back out of the frame.
        j.setCos(angle);
        vec.set(tmpVec.xr + j.re, tmpVec.xi + j.im,
                tmpVec.yr + i.re, tmpVec.yi + i.im,
                tmpVec.zr, tmpVec.zi);
        geometry.mapPoint(vec);
    }

    public void prepareRender() {
        // anchor is refreshed from the parent and moved into the frame on every call, so the
        // centre follows edits to the circle.
        anchor.copyFrom(parentTransform);
        geometry.applyConic(anchor).normalize();
        Layer2.euclidean.computeCenter(anchor, tmpVec);
        tmpVec.dehomogenize();
        offset.cross(tmpVec, pointCoords);
        offset.normalize();
        super.prepareRender();
        // The superclass leaves start and end in frame coordinates, so they are mapped back and
        // normalized afterwards.
        geometry.mapPoint(start).normalize();
        geometry.mapPoint(end).normalize();
    }

    public void setComplexValue(Complex complex) {
        pointCoords.combine(centerVec, lineVec, complex);
        pointCoords.normalize();
    }

    public void commit() {
        pointCoords.assign(lineVec);
    }

    public void moveTo(PGElement props, Vec vec) {
        outputPoint = (PointValue) props;
        angleVec.assign(vec);
        // angleVec is kept in frame coordinates, the same frame endDrag2 builds its lines in.
        geometry.transformPoint(angleVec);
        hasOutputPoint = false;
    }

    public Vec basisPoint = new Vec();

    public void endDrag2() {
        anchor.copyFrom(parentTransform);
        geometry.applyConic(anchor).normalize();
        Layer2.euclidean.computeCenter(anchor, tmpVec);
        tmpVec.dehomogenize();
        // basisPoint is scratch, so the output point's own coord is not transformed in place.
        basisPoint.assign(outputPoint.coord);
        geometry.transformPoint(basisPoint);
        // The start line joins the centre to the point and is then crossed with Vec.ZERO.
        centerVec.cross(tmpVec, basisPoint).crossWith(Vec.ZERO).normalize();
        // With no moveTo since beginDrag, the target is centerVec nudged by perturb(0.02).
        if (hasOutputPoint)
            lineVec.assign(centerVec).perturb(0.02D);
        else
            lineVec.cross(tmpVec, angleVec).crossWith(Vec.ZERO).normalize();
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

    /**
     * Replays moveTo, endDrag2 and commit. The saved coordinates are already in the transformed
     * frame, so they are used as they are when the lines are rebuilt.
     */
    public void loadState(Vector state) {
        pointCoords.assign((Vec) state.elementAt(0));
        // outputs[0] is read just below, so getDependents runs first when outputs is still null.
        if (outputs == null)
            getDependents();
        outputPoint = (PointValue) outputs[0];
        angleVec.assign(pointCoords);
        hasOutputPoint = false;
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

    /**
     * At least one integer digit and at most two fraction digits.
     */
    public static final DecimalFormat ANGLE_FORMAT = new DecimalFormat("##0.##");

    public String formatValue(Formatter f) {
        StringBuffer s = new StringBuffer();
        s.append(super.formatValue(f));
        s.append(";");
        // Both outputs are crossed with geometry.tmpVecB before dehomogenizing, and the angle is
        // then taken around outputs[0] with y negated.
        tmpVecB.assign(((PointValue) outputs[0]).coord).crossWith(geometry.tmpVecB).dehomogenize();
        tmpVecC.assign(((PointValue) outputs[1]).coord).crossWith(geometry.tmpVecB).dehomogenize();
        double angle = Math.atan2(tmpVecB.yr - tmpVecC.yr, -tmpVecB.xr + tmpVecC.xr);
        angleValue.set(angle);
        if (f != null)
            f.appendTo(s, angleValue);
        else
            Formatter.DEFAULT.appendTo(s, angleValue);
        return s.toString();
    }

    public boolean accepts(Algorithm algorithm) {
        // Accepts only another PointOnCircleBasis on the identical circle element.
        return algorithm instanceof PointOnCircleBasis && algorithm.getInput()[0] == inputs[0];
    }
}
