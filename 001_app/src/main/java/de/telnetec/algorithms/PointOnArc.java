/*
 * Places a draggable point on a conic taken from an input that is also a DependentPoint supplying
 * three vectors A, B and C. The point's position is held as a pair of complex weights, arcStart
 * and arcEnd. update turns the weights into a point of the conic, and computeArcEnds goes the
 * other way, finding the weights for a given conic point. A drag runs beginDrag, an optional
 * moveTo, endDrag2, then setComplexValue calls and commit. endDrag2 snapshots the current weights
 * into the Saved fields and the target into the Base fields, setComplexValue blends between them,
 * and commit jumps to the target. bindTo registers the weights, and saveState and loadState
 * persist them.
 */
package de.telnetec.algorithms;

import app.ui.PointElement;
import app.ui.Algorithm;
import app.ui.Algorithm2;
import app.ui.Connector;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionState;
import app.ui.DependentPoint;
import app.ui.Formatter;
import app.ui.FreeAlgorithm;
import app.ui.Layer2;
import app.ui.PointValue;
import app.ui.RuntimeContext;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class PointOnArc extends Algorithm2 implements FreeAlgorithm {
    public Vec endPoint;
    public Complex endComplex;
    public Vec startPoint;
    public Complex startComplex;
    private Vec scratchVecN;

    /**
     * arcStart becomes det(A,C,I)·det(B,vec,I) and arcEnd becomes det(A,vec,I)·det(B,C,I), written
     * straight into the live weights, so a caller must save them first.
     */
    private void computeArcEnds(Vec vec) {
        arcStart.determinant(conicVecA, conicVecC, rotationMatrix);
        tmpComplexI.determinant(conicVecB, vec, rotationMatrix);
        arcStart.multiply(tmpComplexI);
        arcEnd.determinant(conicVecA, vec, rotationMatrix);
        tmpComplexI.determinant(conicVecB, conicVecC, rotationMatrix);
        arcEnd.multiply(tmpComplexI);
        // Divides by whichever weight is nonzero so that weight becomes 1; when arcStart is zero
        // it stays zero after dividing by arcEnd, and arcEnd becomes 1.
        if (!arcStart.isZero()) {
            arcEnd.divide(arcStart);
            arcStart.set(1.0D);
        } else {
            arcStart.divide(arcEnd);
            arcEnd.set(1.0D);
        }
        // Both weights are multiplied by the length of the pair, with the sign flipped unless
        // arcStart.re is positive; for example (1, 2) gives d = √5 ≈ 2.236 and becomes (2.236,
        // 4.472), while (0, 1) gives d = −1 and becomes (0, −1).
        double d = Math.sqrt(arcStart.re * arcStart.re + arcStart.im * arcStart.im
                + arcEnd.re * arcEnd.re + arcEnd.im * arcEnd.im);
        d *= arcStart.re > 0.0D ? 1 : -1;
        arcStart.scale(d);
        arcEnd.scale(d);
        // If the real parts have opposite signs, the pair collapses to (1, 0) when mapComplex of
        // vec against A has the smaller real part, and to (0, 1) otherwise.
        if (arcStart.re * arcEnd.re < 0.0D) {
            Layer2.euclidean.mapComplex(vec, conicVecA, tmpComplexI);
            Layer2.euclidean.mapComplex(vec, conicVecB, tmpComplexJ);
            if (tmpComplexI.re < tmpComplexJ.re) {
                arcStart.set(1.0D);
                arcEnd.set(0.0D);
                return;
            }
            arcStart.set(0.0D);
            arcEnd.set(1.0D);
        }

    }

    public PointValue outputPoint;
    public Vec arcPointVec;
    public ConicData projectiveTransform;
    public Complex startSaved;
    public Complex startBase;
    public Complex endSaved;
    public Complex endBase;
    public Complex arcStart;
    public Complex arcEnd;
    public Vec tangentOne;
    public Vec tangentTwo;
    public Vec tangentThree;
    public ConicData transformResult;
    public Complex tmpComplexI;
    public Complex tmpComplexJ;
    public Vec rotationMatrix;
    public Vec conicVecA;
    public Vec conicVecB;
    public Vec conicVecC;
    public Vec scratchVecK;
    /**
     * beginDrag sets this and moveTo clears it, so endDrag2 can tell whether a target point was
     * picked during the drag.
     */
    public boolean needsReset;
    public Vec chosenEnd;
    public Vec productMatrix;

    public PointOnArc() {
        startPoint = new Vec();
        endPoint = new Vec();
        startComplex = new Complex();
        endComplex = new Complex();
        scratchVecK = new Vec();
        scratchVecN = new Vec();
        startSaved = new Complex();
        startBase = new Complex();
        endSaved = new Complex();
        endBase = new Complex();
        arcStart = new Complex();
        arcEnd = new Complex();
        tangentOne = new Vec();
        tangentTwo = new Vec();
        tangentThree = new Vec();
        transformResult = new ConicData();
        tmpComplexI = new Complex();
        tmpComplexJ = new Complex();
        rotationMatrix = new Vec(0.0D, 1.0D, -1D, 0.0D, 0.0D, 0.0D);
        conicVecA = new Vec();
        conicVecB = new Vec();
        conicVecC = new Vec();
        chosenEnd = new Vec();
        productMatrix = new Vec();
    }

    public PGElement[] createElements() {
        outputs = new PGElement[]{new PointElement()};
        // arcPointVec aliases the output's coordinate vector, so update moves the point in place.
        arcPointVec = ((PointValue) outputs[0]).coord;
        outputs[0].algorithm = this;
        return outputs;
    }

    public void setParents(PGElement[] parents) {
        super.setParents(parents);
        // inputs[0] must be both a ConicElement and a DependentPoint; the conic matrix and A, B
        // and C are references that follow the parent.
        projectiveTransform = ((ConicElement) inputs[0]).coords;
        conicVecA = ((DependentPoint) inputs[0]).startPoint;
        conicVecB = ((DependentPoint) inputs[0]).direction;
        conicVecC = ((DependentPoint) inputs[0]).endPoint;
    }

    /**
     * The line from the circular point I (rotationMatrix) through the point Q =
     * arcEnd·det(A,C,I)·B - arcStart·det(B,C,I)·A of line AB meets the circle M again at the
     * point (Q.MQ)·I - 2·(I.MQ)·Q.
     */
    public void update() {
        // Once the subtraction is done, tangentTwo holds Q; tangentThree is scratch for each term
        // and is reused afterwards.
        tmpComplexI.determinant(conicVecA, conicVecC, rotationMatrix);
        tmpComplexI.multiply(arcEnd);
        tangentTwo.assign(conicVecB);
        tangentTwo.multiply(tmpComplexI);
        tmpComplexI.determinant(conicVecB, conicVecC, rotationMatrix);
        tmpComplexI.multiply(arcStart);
        tangentThree.assign(conicVecA);
        tangentThree.multiply(tmpComplexI);
        tangentTwo.subtract(tangentThree);
        productMatrix.setProduct(projectiveTransform, tangentTwo);
        tmpComplexI.setDot(tangentTwo, productMatrix);
        tmpComplexJ.setDot(rotationMatrix, productMatrix).scale(-2D);
        arcPointVec.assign(rotationMatrix).multiply(tmpComplexI);
        tangentThree.assign(tangentTwo).multiply(tmpComplexJ);
        arcPointVec.add(tangentThree).dehomogenize();
        // The conic's state is copied onto the point as its flags.
        arcPointVec.setFlags(projectiveTransform.state);
        arcPointVec.normalize();
    }

    public void setComplexValue(Complex complex) {
        // Linear blend between the snapshot and the target: t = 0 gives the saved weights and t =
        // 1 gives the base weights; for example saved 0, base 2 and t = 0.5 give 1.
        arcStart.assign(startBase).subtract(startSaved).multiply(complex).add(startSaved);
        arcEnd.assign(endBase).subtract(endSaved).multiply(complex).add(endSaved);
    }

    public void commit() {
        // Gives the same weights as setComplexValue with t = 1.
        arcStart.assign(startBase);
        arcEnd.assign(endBase);
    }

    /**
     * The line from the centre through vec meets the conic in two candidates. The one whose mapComplex real part is
     * smaller becomes chosenEnd. Clearing needsReset makes endDrag2 use chosenEnd.
     */
    public void moveTo(PGElement props, Vec vec) {
        // startPoint and endPoint are scratch here for the two intersections; formatValue also
        // overwrites them.
        projectiveTransform.intersect(scratchVecK.centerOf(projectiveTransform).crossWith(vec), startPoint, endPoint);
        Layer2.euclidean.mapComplex(vec, startPoint, tmpComplexI);
        Layer2.euclidean.mapComplex(vec, endPoint, tmpComplexJ);
        if (tmpComplexI.re < tmpComplexJ.re)
            chosenEnd.assign(startPoint);
        else
            chosenEnd.assign(endPoint);
        needsReset = false;
    }

    public void endDrag2() {
        // The snapshot must come first because computeArcEnds writes into arcStart and arcEnd.
        startSaved.assign(arcStart);
        endSaved.assign(arcEnd);
        // With no moveTo since beginDrag, the target is the current weights nudged by
        // perturb(0.02).
        if (needsReset) {
            startBase.assign(startSaved).perturb(0.02D);
            endBase.assign(endSaved).perturb(0.02D);
        } else {
            computeArcEnds(chosenEnd);
            startBase.assign(arcStart);
            endBase.assign(arcEnd);
        }
        // A nonzero flag on chosenEnd sets the target back to the snapshot, so the blend does not
        // move; this check also runs in the needsReset branch, where it sees the chosenEnd left by
        // an earlier moveTo.
        if (chosenEnd.flags != 0) {
            startBase.assign(startSaved);
            endBase.assign(endSaved);
        }
    }

    public void beginDrag() {
        outputPoint = (PointValue) outputs[0];
        needsReset = true;
    }

    public void bindTo(RuntimeContext ctx, ConstructionState state) {
        super.bindTo(ctx, state);
        // Both weights go to the runtime context and to the construction state; unbindFrom must
        // remove the same two objects from both.
        ctx.register(arcStart);
        ctx.register(arcEnd);
        state.register(arcStart);
        state.register(arcEnd);
    }

    public void unbindFrom(RuntimeContext runtimecontext, ConstructionState constructionstate) {
        super.unbindFrom(runtimecontext, constructionstate);
        runtimecontext.unregister(arcStart);
        runtimecontext.unregister(arcEnd);
        constructionstate.unregister(arcStart);
        constructionstate.unregister(arcEnd);
    }

    /**
     * The two control values are arcStart and arcEnd.
     */
    public int getControlPointCount() {
        return 2;
    }

    public void loadState(Vector vector) {
        // Index 0 is arcStart and index 1 is arcEnd, the order in which saveState appends them;
        // getDependents and prepareRender then refresh the output.
        arcStart.assign((Complex) vector.elementAt(0));
        arcEnd.assign((Complex) vector.elementAt(1));
        getDependents();
        prepareRender();
    }

    public void saveState(Vector vector) {
        // The live Complex objects themselves are appended, so later changes to the weights are
        // visible through the vector.
        vector.addElement(arcStart);
        vector.addElement(arcEnd);
    }

    public void addDependency(Vector extras, PGElement input) {
        Connector c = new Connector();
        // The connector links the conic input to the output point.
        c.setOutput(new PGElement[]{inputs[0], outputs[0]});
        c.getDependents();
        c.prepareRender();
        extras.addElement(c);
    }

    public String formatValue(Formatter f) {
        StringBuffer s = new StringBuffer();
        s.append(super.formatValue(f));
        s.append(";");
        // startPoint and endPoint are reused as scratch for the conic's centre and the output
        // point.
        startPoint.centerOf(projectiveTransform).dehomogenize();
        endPoint.assign(arcPointVec).dehomogenize();
        // Angle of the point around the centre with y negated: for centre (0,0), point (1,0) gives
        // 0 and point (0,1) gives −π/2.
        double angle = Math.atan2(startPoint.yr - endPoint.yr, -startPoint.xr + endPoint.xr);
        tmpComplexI.set(angle);
        if (f != null)
            f.appendTo(s, tmpComplexI);
        else
            Formatter.DEFAULT.appendTo(s, tmpComplexI);
        return s.toString();
    }

    public boolean accepts(Algorithm algorithm) {
        // Accepts only a PointOnCircle whose first input is the very same conic element, compared
        // by identity.
        return algorithm instanceof PointOnCircle && algorithm.getInput()[0] == inputs[0];
    }
}
