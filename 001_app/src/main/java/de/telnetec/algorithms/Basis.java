/*
 * Builds a projective frame from up to four points, fills in the points not given, and turns the
 * frame into a pair of matrices published on a BasisTarget output. setParents maps the inputs onto
 * four point slots and takes a trailing BasisTarget as a transform element; createElements ties
 * startTransform and endTransform to the output's own vectors. prepareRender completes the points,
 * builds the frame's matrix and the matrix of the geometry's origin, right, far and up points, and
 * combines them into startTransform. It then derives endTransform from startTransform and tells
 * the output to update. drawTo paints a small frame with one dot per input point.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.BasisTarget;
import app.ui.Canvas;
import app.ui.ConicData;
import app.ui.Fonts;
import app.ui.GraphicsDrawable;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class Basis extends Algorithm2 implements GraphicsDrawable {
    /**
     * Aliases of the output's translationVector and rotationVector, set in createElements, so
     * writing them in prepareRender changes the output directly; both stay null until
     * createElements runs.
     */
    public ConicData startTransform;
    public ConicData endTransform;
    /**
     * Slots of the four frame points; slots filled from inputs share the input points' coord
     * objects, the rest are owned here and written by calculateStatic or calculateDependent.
     */
    public Vec startPoint;
    public Vec secondPoint;
    public Vec thirdPoint;
    public Vec fourthPoint;

    /**
     * Number of point inputs, not counting a trailing BasisTarget.
     */
    public int elementCount = 0;
    /**
     * Set together with hasTransformElement when the last input is a BasisTarget.
     */
    public BasisTarget transformElement;
    public boolean hasTransformElement;

    /**
     * stateTransform holds the matrix of the four frame points, resultTransform the matrix of the
     * geometry's reference points.
     */
    public ConicData stateTransform = new ConicData();
    public ConicData resultTransform = new ConicData();

    /**
     * Reused work vectors, so completing the points allocates nothing per render.
     */
    private Vec scratchPoint = new Vec();
    private Vec scratchFirst = new Vec();
    private Vec scratchSum = new Vec();
    private Vec scratchSecond = new Vec();
    private Vec scratchVector = new Vec();
    private Vec scratchMid = new Vec();
    private Vec scratchDirection = new Vec();
    private Vec scratchOffset = new Vec();

    private ConicData tempTransform = new ConicData();

    /**
     * Read by drawTo through isVisible to decide whether the frame rectangle is painted.
     */
    public boolean visible;

    // matrix of the projective map defined by the four given points
    public void buildTransform(Vec start, Vec second, Vec third, Vec fourth, ConicData result) {
        // The first three points fill tempTransform; its adjugate, the inverse up to a scale
        // factor, goes into result, and applied to the fourth point it gives that point's
        // coefficients in the frame of the first three.
        tempTransform.assignTo(start, second, third);
        result.setToAdjugate(tempTransform);
        scratchVector.assign(fourth).transform(result);
        // Multiplying by a diagonal matrix of those coefficients weights each of the three points,
        // so the frame also fixes the fourth point.
        tempTransform.multiply(new ConicData().setFromVecDiag(scratchVector));

        // The adjugate of the weighted frame is combined into result; normalize removes the
        // arbitrary scale that the adjugates bring in.
        tempTransform.setToAdjugate(tempTransform);
        result.multiply(tempTransform);
        result.normalize();
    }

    public void prepareRender() {
        // The missing points must be filled in before buildTransform reads all four slots.
        if (!hasTransformElement) {
            calculateStatic();
        } else {
            calculateDependent();
        }

        buildTransform(startPoint, secondPoint, thirdPoint, fourthPoint, stateTransform);
        // The second matrix comes from the geometry's own reference points, so the composed
        // startTransform relates the given frame to the geometry's frame.
        buildTransform(geometry.getOriginPoint(), geometry.getRightPoint(), geometry.getFarPoint(),
                geometry.getUpPoint(), resultTransform);

        resultTransform.setToAdjugate(resultTransform).swapBlocks();

        // The copy leaves stateTransform holding the plain frame matrix; the composed matrix lives
        // only in startTransform, the output's translationVector.
        startTransform.copyFrom(stateTransform);
        startTransform.normalize();

        startTransform.multiply(resultTransform).normalize();

        // The transform element's translation is applied after composing, and the scale is
        // normalized again.
        if (hasTransformElement) {
            transformElement.applyTranslation(startTransform);
            startTransform.normalize();
        }

        // endTransform, the output's rotationVector, is derived from the finished startTransform,
        // so it must follow the transform element step; update then lets the output react to both
        // values.
        endTransform.setToAdjugate(startTransform).swapBlocks().normalize();
        ((BasisTarget) outputs[0]).update();
    }
    
    // completes the missing basis points in the frame of the transform element
    private void calculateDependent() {
        // One point: after getTranslated it gets a neighbour one unit along x and one unit down in
        // y, and the parallelogram corner completes the frame; e.g. (2, 3) gives second (3, 3),
        // fourth (2, 2) and third (3+2-2, 3+2-3) = (3, 2). The three new points are then passed
        // through getRotated.
        if (elementCount == 1) {
            scratchPoint.assign(startPoint);
            transformElement.getTranslated(scratchPoint);
            scratchFirst.assign(scratchPoint).dehomogenize();
            scratchFirst.xr = scratchFirst.xr + 1.0D;
            scratchSecond.assign(scratchPoint).dehomogenize();
            scratchSecond.yr = scratchSecond.yr - 1.0D;
            scratchMid.assign(scratchPoint).dehomogenize();
            scratchDirection.assign(scratchFirst).dehomogenize();
            scratchOffset.assign(scratchSecond).dehomogenize();
            scratchSum.assign(scratchDirection).add(scratchOffset).subtract(scratchMid);

            secondPoint.assign(scratchFirst);
            thirdPoint.assign(scratchSum);
            fourthPoint.assign(scratchSecond);

            transformElement.getRotated(secondPoint);
            transformElement.getRotated(thirdPoint);
            transformElement.getRotated(fourthPoint);
        }
        // Two points: the offset d = second - start is turned a quarter turn to (d.y, -d.x) with z
        // = 0, a pure direction, and added to the start to give the fourth point; e.g. start (0,
        // 0) and second (2, 0) give d = (2, 0), fourth (0, -2) and third (2, -2). Imaginary parts
        // turn the same way.
        if (elementCount == 2) {
            scratchPoint.assign(startPoint);
            scratchFirst.assign(secondPoint);

            transformElement.getTranslated(scratchPoint);
            transformElement.getTranslated(scratchFirst);

            scratchDirection.assign(scratchFirst).dehomogenize();
            scratchMid.assign(scratchPoint).dehomogenize().subtract(scratchDirection).scale(-1.0D);

            scratchSecond.xr = scratchMid.yr;
            scratchSecond.xi = scratchMid.yi;
            scratchSecond.yr = -scratchMid.xr;
            scratchSecond.yi = -scratchMid.xi;
            scratchSecond.zr = 0.0D;
            scratchSecond.zi = 0.0D;
            scratchMid.assign(scratchPoint).dehomogenize();
            scratchSecond.add(scratchMid);

            scratchDirection.assign(scratchFirst).dehomogenize();
            scratchOffset.assign(scratchSecond).dehomogenize();
            scratchSum.assign(scratchDirection).add(scratchOffset).subtract(scratchMid);

            thirdPoint.assign(scratchSum);
            fourthPoint.assign(scratchSecond);

            transformElement.getRotated(thirdPoint);
            transformElement.getRotated(fourthPoint);
        }
        // Three points: the third slot is the corner second + fourth - start; inputs[2] sits in
        // the fourth slot, see setParents.
        if (elementCount == 3) {
            scratchPoint.assign(startPoint);
            scratchFirst.assign(secondPoint);
            scratchSecond.assign(fourthPoint);

            transformElement.getTranslated(scratchPoint);
            transformElement.getTranslated(scratchFirst);
            transformElement.getTranslated(scratchSecond);

            scratchMid.assign(scratchPoint).dehomogenize();
            scratchDirection.assign(scratchFirst).dehomogenize();
            scratchOffset.assign(scratchSecond).dehomogenize();
            scratchSum.assign(scratchDirection).add(scratchOffset).subtract(scratchMid);

            thirdPoint.assign(scratchSum);

            transformElement.getRotated(thirdPoint);
        }
    }
    
    // completes the missing basis points from unit offsets of the given ones
    private void calculateStatic() {
        // Same constructions as calculateDependent, but on the raw coordinates with no
        // getTranslated or getRotated step; results go straight into the owned slots.
        if (elementCount == 1) {
            secondPoint.assign(startPoint).dehomogenize();
            secondPoint.xr = secondPoint.xr + 1.0D;
            fourthPoint.assign(startPoint).dehomogenize();
            fourthPoint.yr = fourthPoint.yr - 1.0D;
            scratchMid.assign(startPoint).dehomogenize();
            scratchDirection.assign(secondPoint).dehomogenize();
            scratchOffset.assign(fourthPoint).dehomogenize();
            thirdPoint.assign(scratchDirection).add(scratchOffset).subtract(scratchMid);
        }
        // The quarter-turned offset is added to the dehomogenized start, which stays in scratchMid
        // for the parallelogram step below.
        if (elementCount == 2) {
            scratchDirection.assign(secondPoint).dehomogenize();
            scratchMid.assign(startPoint).dehomogenize().subtract(scratchDirection).scale(-1.0D);

            fourthPoint.xr = scratchMid.yr;
            fourthPoint.xi = scratchMid.yi;
            fourthPoint.yr = -scratchMid.xr;
            fourthPoint.yi = -scratchMid.xi;
            fourthPoint.zr = 0.0D;
            fourthPoint.zi = 0.0D;
            scratchMid.assign(startPoint).dehomogenize();
            fourthPoint.add(scratchMid);

            scratchDirection.assign(secondPoint).dehomogenize();
            scratchOffset.assign(fourthPoint).dehomogenize();
            thirdPoint.assign(scratchDirection).add(scratchOffset).subtract(scratchMid);
        }
        // With four points, or none, no branch runs and the slots stay as setParents left them.
        if (elementCount == 3) {
            scratchMid.assign(startPoint).dehomogenize();
            scratchDirection.assign(secondPoint).dehomogenize();
            scratchOffset.assign(fourthPoint).dehomogenize();
            thirdPoint.assign(scratchDirection).add(scratchOffset).subtract(scratchMid);
        }
    }

    public void setParents(PGElement[] params) {
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            System.out.println(new StringBuffer().append("element = ").append(param).toString());
        }
        super.setParents(params);

        // A BasisTarget as the last input is taken out of the point count and kept as the
        // transform element, so three points plus a BasisTarget give elementCount 3.
        elementCount = params.length;
        if (elementCount > 0 && params[elementCount - 1] instanceof BasisTarget) {
            hasTransformElement = true;
            elementCount--;
            transformElement = (BasisTarget) inputs[elementCount];
        }

        // Fresh vectors give every slot an owned object; the assignments below let the given slots
        // share the input points' coords, so moving an input moves the frame without copying.
        startPoint = new Vec();
        secondPoint = new Vec();
        thirdPoint = new Vec();
        fourthPoint = new Vec();

        if (elementCount > 0) {
            startPoint = ((PointValue) inputs[0]).coord;
        }

        if (elementCount > 1) {
            secondPoint = ((PointValue) inputs[1]).coord;
        }

        // Three points fill start, second and fourth; the third slot, the corner opposite start,
        // is computed.
        if (elementCount == 3) {
            fourthPoint = ((PointValue) inputs[2]).coord;
        }

        // Four or more points fill the slots in order; inputs past the fourth point are not read.
        if (elementCount > 3) {
            thirdPoint = ((PointValue) inputs[2]).coord;
            fourthPoint = ((PointValue) inputs[3]).coord;
        }
    }

    public PGElement[] createElements() {
        // Must run before prepareRender, which writes through startTransform and endTransform and
        // reads outputs[0].
        outputs = new PGElement[]{new BasisTarget()};
        startTransform = ((BasisTarget) outputs[0]).translationVector;
        endTransform = ((BasisTarget) outputs[0]).rotationVector;
        outputs[0].algorithm = this;
        return outputs;
    }

    private void drawPoint(int x, int y, PointValue point, Canvas canvas, Graphics g) {
        if (point == null) {
            return;
        }
        Font oldFont = g.getFont();
        // The dot radius defaults to 2, comes from the style's getSides when a style is set, and
        // is capped at 4; the dot is filled in the point's color, outlined with a stroke alpha of
        // at least 0.1, and labeled below in the tiny font, which is restored afterwards.
        int r = 2;
        if (point.style != null) {
            r = point.style.getSides();
        }

        if (r > 4) {
            r = 4;
        }

        int left = x - r;
        int top = y - r;
        int diameter = 2 * r;

        Color c = point.computeColor(point.style, canvas.getState());
        g.setColor(c);
        g.fillOval(left, top, diameter, diameter);
        c = canvas.theme.withAlpha(Math.max(point.style.getStrokeAlpha(), 0.1D));
        g.setColor(c);
        g.drawOval(left, top, diameter, diameter);
        g.setFont(Fonts.tinyFont);
        c = canvas.colors.getForeground();
        g.setColor(c);
        g.drawString(point.label, x - 6, y + 14);
        g.setFont(oldFont);
    }

    /**
     * Two nested rectangles one pixel apart give a two-pixel outline; the color in effect when
     * they are drawn is yellow.
     */
    private void drawFrame(int x, int y, Canvas canvas, Graphics g) {
        g.setColor(canvas.colors.getShade(0.5D));
        g.setColor(Color.yellow);
        int w = 48;
        int h = 28;
        g.drawRect(x + 1, y + 1, w, h);
        g.drawRect(x, y, w + 2, h + 2);
    }

    public void drawTo(Graphics g, int x, int y, Canvas canvas) {
        Color oldColor = canvas.colors.getShade(0.8D);
        g.setColor(oldColor);
        if (isVisible()) {
            drawFrame(x, y, canvas, g);
        }
        // Up to four dots sit 11 pixels apart along y + 10 inside the frame, one per point input
        // in input order; a transform element gets no dot.
        if (elementCount >= 1) {
            drawPoint(x + 8, y + 10, (PointValue) inputs[0], canvas, g);
        }
        if (elementCount >= 2) {
            drawPoint(x + 19, y + 10, (PointValue) inputs[1], canvas, g);
        }
        if (elementCount >= 3) {
            drawPoint(x + 30, y + 10, (PointValue) inputs[2], canvas, g);
        }
        if (elementCount >= 4) {
            drawPoint(x + 41, y + 10, (PointValue) inputs[3], canvas, g);
        }
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
