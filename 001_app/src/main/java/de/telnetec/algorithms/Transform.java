/*
 * Maps one geometric element through a transformation and keeps the mapped copy as its single
 * output. inputs[0] holds the transformer and inputs[1] the source element. classifyElement turns
 * their classes into two codes, algorithmType for the transformer and transformType for the
 * element, and the other methods switch on these codes. createElements must run after the inputs
 * are set, because it reads inputs[0] and inputs[1], and compute must run after createElements,
 * because it writes into outputs[0]. On the interactive side, isComplete sets transformType from a
 * selection and buildFrom passes the chosen pair on to setOutput.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.TwoTransformElement;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.MatrixFormula;
import app.ui.ConstructionInput;
import app.ui.ConstructionState;
import app.ui.DependentPoint;
import app.ui.Layer2;
import app.ui.LineElement;
import app.ui.PointElement;
import app.ui.PolygonElement;
import app.ui.RuntimeContext;
import app.ui.Transformable;
import app.ui.LineElement2;
import app.ui.PointValue;
import app.ui.TransformTool;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class Transform extends Algorithm2 implements Definable,Transformable {
    /**
     * Matrices cached from the transformer by setElements and setFirstElement. startPoint and
     * endPoint come from a MatrixFormula and are read by applyTransform. centerPoint and
     * radiusPoint come from a TwoTransformElement.
     */
    public ConicData endPoint, startPoint, centerPoint, radiusPoint;
    /**
     * Source element being mapped; it is always set to inputs[1].
     */
    public PGElement tempElement;
    /**
     * Element kind: 0 point, 1 line, 2 conic, 3 polygon, 4 LineElement2, 5 DependentPoint, and -1
     * until classified.
     */
    public int transformType = -1;
    /**
     * Transformer kind: 1 for MatrixFormula and 2 for TwoTransformElement, with -1 meaning not yet
     * classified.
     */
    public int algorithmType = -1;

    public boolean isSegment() {
        return transformType == 4;
    }

    /**
     * For a segment output the endpoint lives in a different field depending on the transformer:
     * DependentPoint.startPoint under algorithmType 2, and LineElement2.start otherwise. Every
     * non-segment kind returns Vec.ZERO.
     */
    public Vec getStart() {
        if (transformType == 4) {
            if (algorithmType == 2)
                return ((DependentPoint) outputs[0]).startPoint;
            return ((LineElement2) outputs[0]).start;
        } else
            return Vec.ZERO;
    }

    /**
     * Mirrors getStart: it reads endPoint for a DependentPoint output, end for a LineElement2
     * output, and returns Vec.ZERO for other kinds.
     */
    public Vec getEnd() {
        if (transformType == 4) {
            if (algorithmType == 2)
                return ((DependentPoint) outputs[0]).endPoint;
            return ((LineElement2) outputs[0]).end;
        } else
            return Vec.ZERO;
    }

    /**
     * The checks are independent ifs, not else-ifs, so an element matching several classes ends
     * with the code of the last match. A class matching none leaves both codes at their previous
     * values, because nothing resets them to -1.
     */
    public void classifyElement(PGElement q) {
        if (q instanceof PointElement)
            transformType = 0;
        if (q instanceof LineElement)
            transformType = 1;
        if (q instanceof ConicElement)
            transformType = 2;
        if (q instanceof PolygonElement)
            transformType = 3;
        if (q instanceof LineElement2)
            transformType = 4;
        if (q instanceof DependentPoint)
            transformType = 5;
        if (q instanceof TwoTransformElement)
            algorithmType = 2;
        if (q instanceof MatrixFormula)
            algorithmType = 1;
    }

    /**
     * Scratch vectors, conics and complex numbers reused by applyTransform and doTransform. Each
     * call overwrites the intermediates of the previous call.
     */
    public Vec temp0 = new Vec(), temp2 = new Vec(), temp1 = new Vec();
    public Vec p = new Vec(), q = new Vec(), r = new Vec();
    public Vec as1 = new Vec(), as2 = new Vec();
    public Vec H = new Vec(), I = new Vec(), J = new Vec(), L = new Vec(), M = new Vec(), N = new Vec();

    public Complex k1 = new Complex(), k2 = new Complex();
    public ConicData A = new ConicData(), C = new ConicData(), R = new ConicData();

    public void doTransform(Vec p, Vec q, Vec r, ConicData res) {
        // Conic through p, q, r and the two fixed points as1 and as2, stored in res
        as1.setComponents(0, 1, 1, 0, 0, 0);
        as2.setComponents(0, -1, 1, 0, 0, 0);
        // N is the line through q and r, and M is the line through p and as1. A, built from N and
        // M, is a degenerate conic that contains p, q, r and as1.
        N.cross(q, r);
        M.cross(p, as1);
        A.fromLines(N, M);
        // C is built the same way from the lines pq and r-as1, so it contains the same four
        // points.
        H.cross(p, q);
        L.cross(r, as1);
        C.fromLines(H, L);
        I.assign(as2);
        // I = C applied to as2, so k1 = -(as2·C·as2). Likewise J and k2 = as2·A·as2. The sum k1·A
        // + k2·C then vanishes at as2. For example, with as2·A·as2 = 3 and as2·C·as2 = 5, the
        // weights are -5 and 3, and the sum gives -5·3 + 3·5 = 0.
        I.transform(C);
        k1.setDot(as2, I);
        k1.negate();
        J.assign(as2);
        J.transform(A);
        k2.setDot(as2, J);
        A.multiplyComplex(k1);
        C.multiplyComplex(k2);
        A.add(C);
        // The result is made symmetric before it is copied into res and normalized.
        A.symmetrize();
        res.copyFrom(A);
        res.normalize();
    }

    public void applyTransform() {
        // Classifies outputs[0] here only when transformType is still unset.
        if (transformType == -1) {
            classifyElement(outputs[0]);
        }

        // Points, vectors and point sets are mapped with startPoint. Line coordinates go through
        // endPoint. Conic matrices are conjugated as E·X·E^T, with E = endPoint.
        if (algorithmType == 1) {
            switch (transformType) {
                case 0:
                    ((PointValue) outputs[0]).coord.assign(
                            ((PointElement) tempElement).coord).transform(startPoint).normalize();
                    break;

                case 1:
                    ((LineElement) outputs[0]).coord.assign(
                            ((LineElement) tempElement).coord).transform(endPoint).normalize();
                    break;

                case 2:
                    ((ConicElement) outputs[0]).coords.assign(endPoint).transpose().normalize();
                    ((ConicElement) outputs[0]).coords.leftMultiply(((ConicElement) tempElement).coords).normalize();
                    ((ConicElement) outputs[0]).coords.leftMultiply(endPoint).normalize();
                    break;

                case 3:
                    Vector cs = ((PolygonElement) outputs[0]).children;
                    Vector cs2 = ((PolygonElement) inputs[1]).children;
                    // Output and source children are paired by index. The source polygon needs at
                    // least as many children as the output, which createElements sized from it.
                    for (int rp = 0; rp < cs.size(); rp++) {
                        ((PointElement) cs.elementAt(rp)).coord.assign(((PointElement) cs2.elementAt(rp)).coord).transform(startPoint).normalize();
                    }
                    break;

                case 4:
                    ((LineElement2) outputs[0]).coord.assign(
                            ((LineElement2) tempElement).coord).transform(endPoint).normalize();
                    ((LineElement2) outputs[0]).start.assign(
                            ((LineElement2) tempElement).start).transform(startPoint).normalize();
                    ((LineElement2) outputs[0]).end.assign(
                            ((LineElement2) tempElement).end).transform(startPoint).normalize();
                    ((LineElement2) outputs[0]).mid.assign(
                            ((LineElement2) tempElement).mid).transform(startPoint).normalize();
                    break;

                case 5:
                    ((ConicElement) outputs[0]).coords.assign(endPoint).transpose();
                    ((ConicElement) outputs[0]).coords.leftMultiply(((ConicElement) tempElement).coords).leftMultiply(endPoint).normalize();
                    ((DependentPoint) outputs[0]).startPoint.assign(
                            ((DependentPoint) tempElement).startPoint).transform(startPoint).normalize();
                    ((DependentPoint) outputs[0]).direction.assign(
                            ((DependentPoint) tempElement).direction).transform(startPoint).normalize();
                    ((DependentPoint) outputs[0]).endPoint.assign(
                            ((DependentPoint) tempElement).endPoint).transform(startPoint).normalize();
                    break;

                default:
                    break;
            }
        } else if (algorithmType == 2) {
            switch (transformType) {
                case 0:
                    ((PointValue) outputs[0]).coord.assign(((TwoTransformElement) inputs[0]).
                            transformPoint(((PointElement) tempElement).coord)).normalize();

                    break;

                case 1:
                    // This transformer maps points only. Three samples of the source line are
                    // pushed through transformPoint, and doTransform fits the image conic through
                    // them. This is why createElements gives a line a ConicElement output under
                    // algorithmType 2.
                    temp0.pointOnLine(((LineElement) tempElement).coord);
                    temp2.pointOnLine(((LineElement) tempElement).coord);
                    temp1.pointOnLine(((LineElement) tempElement).coord);

                    p.assign(((TwoTransformElement) inputs[0]).transformPoint(temp0)).normalize();
                    q.assign(((TwoTransformElement) inputs[0]).transformPoint(temp2)).normalize();
                    r.assign(((TwoTransformElement) inputs[0]).transformPoint(temp1)).normalize();

                    doTransform(p, q, r, R);

                    ((ConicElement) outputs[0]).coords.assign(R).normalize();
                    break;

                case 2:
                    // Same sampling as for lines, taking three points of the source conic.
                    temp0.pointOnConic(((ConicElement) tempElement).coords);
                    temp2.pointOnConic(((ConicElement) tempElement).coords);
                    temp1.pointOnConic(((ConicElement) tempElement).coords);

                    p.assign(((TwoTransformElement) inputs[0]).transformPoint(temp0)).normalize();
                    q.assign(((TwoTransformElement) inputs[0]).transformPoint(temp2)).normalize();
                    r.assign(((TwoTransformElement) inputs[0]).transformPoint(temp1)).normalize();

                    doTransform(p, q, r, R);

                    ((ConicElement) outputs[0]).coords.assign(R).normalize();
                    break;

                case 4:
                    ((DependentPoint) outputs[0]).startPoint.assign(((TwoTransformElement) inputs[0]).
                            transformPoint(((LineElement2) tempElement).start)).normalize();
                    ((DependentPoint) outputs[0]).direction.assign(((TwoTransformElement) inputs[0]).
                            transformPoint(((LineElement2) tempElement).mid)).normalize();
                    ((DependentPoint) outputs[0]).endPoint.assign(((TwoTransformElement) inputs[0]).
                            transformPoint(((LineElement2) tempElement).end)).normalize();

                    doTransform(((DependentPoint) outputs[0]).startPoint,
                            ((DependentPoint) outputs[0]).direction,
                            ((DependentPoint) outputs[0]).endPoint,
                            R);

                    ((DependentPoint) outputs[0]).coords.assign(R).normalize();
                    break;

                case 5:
                    ((DependentPoint) outputs[0]).startPoint.assign
                            (((TwoTransformElement) inputs[0]).transformPoint(
                                    ((DependentPoint) tempElement).startPoint)).normalize();

                    ((DependentPoint) outputs[0]).direction.assign
                            (((TwoTransformElement) inputs[0]).transformPoint(
                                    ((DependentPoint) tempElement).direction)).normalize();

                    ((DependentPoint) outputs[0]).endPoint.assign
                            (((TwoTransformElement) inputs[0]).transformPoint(
                                    ((DependentPoint) tempElement).endPoint)).normalize();

                    doTransform(((DependentPoint) outputs[0]).startPoint,
                            ((DependentPoint) outputs[0]).direction,
                            ((DependentPoint) outputs[0]).endPoint, R);

                    ((DependentPoint) outputs[0]).coords.assign(R).normalize();
                    break;

                // Polygons (transformType 3) land here under algorithmType 2, and their output is
                // left unchanged.
                default:
                    break;
            }
        }
    }

    /** applyTransform, under the name the algorithms' life cycle computes by */
    public void compute() {
        applyTransform();
    }

    /**
     * The array is cloned, so later changes to the caller's array do not reach inputs. Only
     * inputs[0] is classified here, and only when algorithmType is unset.
     */
    public void setElements(PGElement arg[]) {
        inputs = (PGElement[]) arg.clone();

        if (algorithmType == -1) {
            classifyElement(inputs[0]);
        }

        // A cast failure, for example from a transformer of the wrong class, is printed and
        // swallowed. The cached matrices and tempElement then keep their earlier values.
        try {
            if (algorithmType == 1) {
                startPoint = ((MatrixFormula) inputs[0]).getLabelStyle();
                endPoint = ((MatrixFormula) inputs[0]).getStrokeStyle();
                tempElement = inputs[1];
            } else if (algorithmType == 2) {
                centerPoint = ((TwoTransformElement) inputs[0]).getShadowStyle();
                radiusPoint = ((TwoTransformElement) inputs[0]).getFillStyle();
                tempElement = inputs[1];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reclassifying may change transformType, but outputs already built for the old kind are not
     * rebuilt here.
     */
    public void setSecondElement(PGElement startPaint2) {
        inputs[1] = startPaint2;
        tempElement = inputs[1];
        classifyElement(inputs[1]);
    }

    /**
     * Unlike setElements, there is no try block, so a first element of the wrong class makes the
     * cast throw.
     */
    public void setFirstElement(PGElement startPaint1) {
        classifyElement(startPaint1);
        inputs[0] = startPaint1;
        if (algorithmType == 1) {
            startPoint = ((MatrixFormula) inputs[0]).getLabelStyle();
            endPoint = ((MatrixFormula) inputs[0]).getStrokeStyle();
        } else if (algorithmType == 2) {
            centerPoint = ((TwoTransformElement) inputs[0]).getShadowStyle();
            radiusPoint = ((TwoTransformElement) inputs[0]).getFillStyle();
        }
    }

    /**
     * Either code may still be -1 if createElements runs before the inputs were classified, so
     * each is filled in lazily from its input.
     */
    public PGElement[] createElements() {
        if (transformType == -1) {
            classifyElement(inputs[1]);
        }
        if (algorithmType == -1) {
            classifyElement(inputs[0]);
        }

        // The value behind the transformer's algorithm decides the isEuclideanRestricted flag of
        // conic outputs under algorithmType 2.
        Layer2 l2default = inputs[0].algorithm.getValue();
        switch (transformType) {
            case 0: {
                outputs = new PGElement[]{new PointElement()};
            }
            break;
            case 1: {
                // A line stays a line under a matrix transformer. Under algorithmType 2 it becomes
                // a conic, matching the conic fit in applyTransform. If algorithmType is neither,
                // outputs keeps its previous value.
                if (algorithmType == 1) {
                    outputs = new PGElement[]{new LineElement()};
                }
                if (algorithmType == 2) {
                    outputs = new PGElement[]{new ConicElement()};
                    ((ConicElement) outputs[0]).isEuclideanRestricted = l2default instanceof Euclidean;
                }
            }
            break;
            case 2: {
                outputs = new PGElement[]{new ConicElement()};
                if (algorithmType == 2) {
                    ((ConicElement) outputs[0]).isEuclideanRestricted = l2default instanceof Euclidean;
                }
                if (algorithmType == 1) {
                    // Each flag of the source conic is carried over only when the matching switch
                    // of the transformer (active, visible, locked) is also set.
                    if (((ConicElement) inputs[1]).isEuclideanRestricted && ((TransformTool) inputs[0]).active) {
                        ((ConicElement) outputs[0]).isEuclideanRestricted = true;
                    }
                    if (((ConicElement) inputs[1]).isHyperbolic && ((TransformTool) inputs[0]).visible) {
                        ((ConicElement) outputs[0]).isHyperbolic = true;
                    }
                    if (((ConicElement) inputs[1]).isElliptic && ((TransformTool) inputs[0]).locked) {
                        ((ConicElement) outputs[0]).isElliptic = true;
                    }
                }
            }
            break;

            case 5: {
                if (algorithmType == 1) {
                    outputs = new PGElement[]{new DependentPoint()};
                    ((DependentPoint) outputs[0]).startPoint = new Vec();
                    ((DependentPoint) outputs[0]).direction = new Vec();
                    ((DependentPoint) outputs[0]).endPoint = new Vec();
                    if (((ConicElement) inputs[1]).isEuclideanRestricted && ((TransformTool) inputs[0]).active) {
                        ((ConicElement) outputs[0]).isEuclideanRestricted = true;
                    }
                    if (((ConicElement) inputs[1]).isHyperbolic && ((TransformTool) inputs[0]).visible) {
                        ((ConicElement) outputs[0]).isHyperbolic = true;
                    }
                    if (((ConicElement) inputs[1]).isElliptic && ((TransformTool) inputs[0]).locked) {
                        ((ConicElement) outputs[0]).isElliptic = true;
                    }
                }

                if (algorithmType == 2) {
                    outputs = new PGElement[]{new DependentPoint()};
                    ((DependentPoint) outputs[0]).startPoint = new Vec();
                    ((DependentPoint) outputs[0]).direction = new Vec();
                    ((DependentPoint) outputs[0]).endPoint = new Vec();
                    if (((ConicElement) inputs[1]).isEuclideanRestricted) {
                        ((ConicElement) outputs[0]).isEuclideanRestricted = true;
                    }
                }
            }
            break;

            case 3: {
                outputs = new PGElement[]{new PolygonElement()};
                // The output gets one fresh point per source child, fixing the count that
                // applyTransform pairs by index.
                int prov = ((PolygonElement) inputs[1]).children.size();
                for (int i = 0; i < prov; i++) {
                    ((PolygonElement) outputs[0]).children.addElement(new PointElement());
                }
            }
            break;

            case 4: {
                if (algorithmType == 1) {
                    outputs = new PGElement[]{new LineElement2()};
                    ((LineElement2) outputs[0]).start = new Vec();
                    ((LineElement2) outputs[0]).end = new Vec();
                }

                if (algorithmType == 2) {
                    // Under algorithmType 2 a segment maps to a DependentPoint, because
                    // applyTransform fits a conic through the segment's three mapped points.
                    outputs = new PGElement[]{new DependentPoint()};
                    ((DependentPoint) outputs[0]).isEuclideanRestricted = true;
                    ((DependentPoint) outputs[0]).startPoint = new Vec();
                    ((DependentPoint) outputs[0]).direction = new Vec();
                    ((DependentPoint) outputs[0]).endPoint = new Vec();
                }
            }
            break;

            default:
                break;
        }

        // The output is linked back to this algorithm as its producer.
        outputs[0].algorithm = this;
        return outputs;
    }

    /**
     * Beyond what super registers, the helper vectors of polygon, segment and DependentPoint
     * outputs are added to both the context and the state. Other kinds add nothing here.
     */
    public void registerPoints(RuntimeContext context, ConstructionState state) {
        super.registerPoints(context, state);
        switch (transformType) {
            case 5: {
                context.add(((DependentPoint) outputs[0]).startPoint);
                context.add(((DependentPoint) outputs[0]).direction);
                context.add(((DependentPoint) outputs[0]).endPoint);
                state.add(((DependentPoint) outputs[0]).startPoint);
                state.add(((DependentPoint) outputs[0]).direction);
                state.add(((DependentPoint) outputs[0]).endPoint);
            }
            break;
            case 3: {
                int cs = ((PolygonElement) outputs[0]).children.size();
                for (int rp = 0; rp < cs; rp++) {
                    context.add(((PointValue) ((PolygonElement) outputs[0]).children.elementAt(rp)).coord);
                    state.add(((PointValue) ((PolygonElement) outputs[0]).children.elementAt(rp)).coord);
                }
            }
            break;
            case 4: {
                if (algorithmType == 1) {
                    context.add(((LineElement2) outputs[0]).start);
                    context.add(((LineElement2) outputs[0]).end);
                    context.add(((LineElement2) outputs[0]).mid);
                    state.add(((LineElement2) outputs[0]).start);
                    state.add(((LineElement2) outputs[0]).end);
                    state.add(((LineElement2) outputs[0]).mid);
                }
                if (algorithmType == 2) {
                    context.add(((DependentPoint) outputs[0]).startPoint);
                    context.add(((DependentPoint) outputs[0]).direction);
                    context.add(((DependentPoint) outputs[0]).endPoint);
                    state.add(((DependentPoint) outputs[0]).startPoint);
                    state.add(((DependentPoint) outputs[0]).direction);
                    state.add(((DependentPoint) outputs[0]).endPoint);
                }
            }
            break;
        }
    }

    /**
     * Removes exactly the vectors that registerPoints added, so the two switches must stay in
     * step.
     */
    public void unregisterPoints(RuntimeContext context, ConstructionState state) {
        super.unregisterPoints(context, state);
        switch (transformType) {
            case 5: {
                context.remove(((DependentPoint) outputs[0]).startPoint);
                context.remove(((DependentPoint) outputs[0]).direction);
                context.remove(((DependentPoint) outputs[0]).endPoint);
                state.remove(((DependentPoint) outputs[0]).startPoint);
                state.remove(((DependentPoint) outputs[0]).direction);
                state.remove(((DependentPoint) outputs[0]).endPoint);
            }
            break;
            case 3: {
                int cs = ((PolygonElement) outputs[0]).children.size();
                for (int rp = 0; rp < cs; rp++) {
                    context.remove(((PointValue) ((PolygonElement) outputs[0]).children.elementAt(rp)).coord);
                    state.remove(((PointValue) ((PolygonElement) outputs[0]).children.elementAt(rp)).coord);
                }
            }
            break;
            case 4: {
                if (algorithmType == 1) {
                    context.remove(((LineElement2) outputs[0]).start);
                    context.remove(((LineElement2) outputs[0]).end);
                    context.remove(((LineElement2) outputs[0]).mid);
                    state.remove(((LineElement2) outputs[0]).start);
                    state.remove(((LineElement2) outputs[0]).end);
                    state.remove(((LineElement2) outputs[0]).mid);
                }
                if (algorithmType == 2) {
                    context.remove(((DependentPoint) outputs[0]).startPoint);
                    context.remove(((DependentPoint) outputs[0]).direction);
                    context.remove(((DependentPoint) outputs[0]).endPoint);
                    state.remove(((DependentPoint) outputs[0]).startPoint);
                    state.remove(((DependentPoint) outputs[0]).direction);
                    state.remove(((DependentPoint) outputs[0]).endPoint);
                }
            }
            break;
        }
    }

    /**
     * Points, circles and lines are counted together against the combinations. For example, one
     * line and no combination give points = 1 and objects = 0, so the result is 1. One point plus
     * one combination matches no branch and falls through to 0.
     */
    public int nextStep(ConstructionInput arg) {
        int points = arg.getPointCount() + arg.getCircleCount() + arg.getLineCount();
        int objects = arg.getCombinationCount();

        if (points == 0 && objects == 0) {
            //we have neither
            return 0;
        }
        if (points == 1 && objects == 0) {
            //we have a point
            return 1;
        }
        if (points == 0 && objects == 1) {
            //we have an object
            return 2;
        }
        if (points > 1) {
            //too many points for me
            return 3;
        }
        if (objects > 1) {
            //too many objects
            return 4;
        }
        return 0;
    }

    public void buildFrom(ConstructionInput arg) {
        // This relies on isComplete having set transformType. The combination always goes first,
        // and the second element is taken from the list that matches the kind. Kinds 1 and 4 both
        // read getLine(0), and kinds 2 and 5 both read getCircle(0).
        switch (transformType) {
            case 0: {
                setOutput(new PGElement[]{arg.getCombination(0), arg.getPoint(0)});
            }
            break;

            case 1: {
                setOutput(new PGElement[]{arg.getCombination(0), arg.getLine(0)});
            }
            break;

            case 2: {
                setOutput(new PGElement[]{arg.getCombination(0), arg.getCircle(0)});
            }
            break;

            case 3: {
                setOutput(new PGElement[]{arg.getCombination(0), arg.getCurve(0)});
            }
            break;

            case 4: {
                setOutput(new PGElement[]{arg.getCombination(0), arg.getLine(0)});
            }
            break;

            case 5: {
                setOutput(new PGElement[]{arg.getCombination(0), arg.getCircle(0)});
            }
            break;

            default:
                break;
        }
    }

    /**
     * Exactly one combination is required. The counts are then tried in the order point, line,
     * circle, curve, and the first count equal to one fixes transformType. For example, one
     * combination and one LineElement2 give type 4.
     */
    public boolean isComplete(ConstructionInput arg) {
        if (arg.getCombinationCount() == 1) {
            if (arg.getPointCount() == 1) {
                transformType = 0;
                return true;
            }

            if (arg.lineCount() == 1) {
                if (arg.getLine(0) instanceof LineElement2) {
                    transformType = 4;
                    return true;
                } else {
                    transformType = 1;
                    return true;
                }
            }

            if (arg.getCircleCount() == 1) {
                if (arg.getCircle(0) instanceof DependentPoint) {
                    transformType = 5;
                    return true;
                } else {
                    transformType = 2;
                    return true;
                }
            }

            if (arg.getCurveCount() == 1) {
                transformType = 3;
                return true;
            }
        }
        return false;
    }
}
