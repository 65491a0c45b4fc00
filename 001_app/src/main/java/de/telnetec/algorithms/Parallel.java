/*
 * Builds output lines through a picked point from one picked line and that point: one output in a
 * Euclidean model, two otherwise. setParents caches live references to the line's and point's
 * coordinate vectors, plus the model's anchor and projection. update recomputes the outputs from
 * those references each time it runs. The construction-input methods wait until exactly one line
 * and one point are picked, then pass them to setOutput in the line-then-point order that
 * setParents reads. Several lifecycle hooks skip the superclass behaviour whenever the model is
 * Euclidean.
 */
package de.telnetec.algorithms;

import app.ui.ConicAlgorithm;
import app.ui.ConicData;
import app.ui.ConstructionInput;
import app.ui.Connector;
import app.ui.LineElement;
import app.ui.Filter;
import app.ui.PointValue;
import app.ui.SelectableFilter;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

public class Parallel extends ConicAlgorithm implements MultiAddable, Definable {
    /**
     * lineOne and lineTwo are scratch vectors allocated once; decomposeTriple overwrites both on
     * every non-Euclidean update.
     */
    public Vec lineOne;
    public Vec lineTwo;
    public ConicData transform;
    public Vec parallelPoint;
    public Vec secondPoint;
    private Vec direction2;
    public Vec firstPoint;

    public Parallel() {
        lineOne = new Vec();
        lineTwo = new Vec();
    }

    public Filter getInputFilter() {
        return SelectableFilter.getInstance();
    }

    public void update() {
        if (model instanceof Euclidean) {
            // The input line crossed with the model's anchor gives their meeting point, and
            // crossing that with secondPoint gives the line joining it to the point; the output
            // flags are the OR of both inputs' flags, so a flag on either input reaches the
            // output.
            parallelPoint.cross(firstPoint, direction2).crossWith(secondPoint)
                    .setFlags(secondPoint.flags | firstPoint.flags);
        } else {
            // The input line is split against the projection into lineOne and lineTwo, and each is
            // crossed with the point into the inherited start and end.
            transform.decomposeTriple(firstPoint, lineOne, lineTwo);
            start.cross(lineOne, secondPoint).setFlags(secondPoint.flags | firstPoint.flags);
            end.cross(lineTwo, secondPoint).setFlags(secondPoint.flags | firstPoint.flags);
        }
    }

    public int getInputType() {
        return 1;
    }

    /**
     * The output count must match update(): one LineElement written through parallelPoint in
     * Euclidean, two otherwise.
     */
    public PGElement[] createElements() {
        if (model instanceof Euclidean) {
            outputs = new PGElement[]{new LineElement()};
            parallelPoint = ((LineElement) outputs[0]).coord;
            outputs[0].algorithm = this;
            return outputs;
        } else {
            outputs = new PGElement[]{new LineElement(), new LineElement()};
            outputs[0].algorithm = this;
            outputs[1].algorithm = this;
            return outputs;
        }
    }

    public void setParents(PGElement[] parents) {
        super.setParents(parents);
        try {
            // The point is read before the line; if a cast throws, the exception is printed and
            // swallowed, and every field after the failing line keeps its previous value.
            secondPoint = ((PointValue) inputs[1]).coord;
            firstPoint = ((LineElement) inputs[0]).coord;
            if (model instanceof Euclidean) {
                this.direction2 = ((Euclidean) model).getAnchor();
            }
            transform = model.getProjection();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Trace of the cases: two or more points gives 0; otherwise two or more lines gives 1; one
     * point and no line gives 2; no point and one line gives 3; no input gives 4; one point plus
     * one line also falls through to 4, the state isComplete accepts.
     */
    public int nextStep(ConstructionInput ci) {
        if (ci.getPointCount() >= 2)
            return 0;
        if (ci.getLineCount() >= 2)
            return 1;
        if (ci.getPointCount() == 1 && ci.getLineCount() == 0)
            return 2;
        if (ci.getPointCount() == 0) {
            if (ci.getLineCount() == 0)
                return 4;
            return 3;
        }
        return 4;
    }

    public boolean isComplete(ConstructionInput ci) {
        return ci.getPointCount() == 1 && ci.getLineCount() == 1;
    }

    public void buildFrom(ConstructionInput ci) {
        // Line first and point second, matching inputs[0] and inputs[1] in setParents.
        setOutput(new PGElement[]{ci.getLine(0), ci.getPoint(0)});
    }

    public int getStyle() {
        if (model instanceof Euclidean)
            return 0;
        return 1;
    }

    public int getOrder() {
        if (model instanceof Euclidean)
            return 0;
        return super.getOrder();
    }

    /**
     * In Euclidean mode the single output's coord is already bound to parallelPoint by
     * createElements, and this method and invalidate return without calling the superclass.
     */
    public void assignOutputs() {
        if (model instanceof Euclidean)
            return;
        super.assignOutputs();
    }

    public void invalidate() {
        if (model instanceof Euclidean)
            return;
        super.invalidate();
    }

    public void addDependency(Vector extras, PGElement input) {
        Connector c = new Connector();
        // The connector links the input point to the first output line.
        c.setOutput(new PGElement[]{inputs[1], outputs[0]});
        c.getDependents();
        c.prepareRender();
        extras.addElement(c);
    }
}
