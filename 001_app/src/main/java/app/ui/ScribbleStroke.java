/*
 * Computes and draws a wobbly, hand-drawn-looking curve for a host element and tests mouse hits
 * against it. update reads the host's screen anchors and lets recalculate refresh the sample
 * arrays. It then maps each of the first pointCount samples to a screen point according to curve
 * style 1 to 5, stores the doubles in xs/ys and truncated ints in xPoints/yPoints, and records
 * their bounding box. Styles 3 and 5 first build a sorted list of fix values in sortedValues with
 * insertSorted, so the curve settles back onto its straight or circular base at those fixes. paint
 * and isHitStroke only read the buffers filled by update, so update has to run before them.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Vector;

/**
 * Draws a scribble-styled curve between the anchors of its host element and
 * tests hits against it.
 */
public class ScribbleStroke extends ConicPainter {

    /**
     * Current start anchor, refreshed from host anchor 1 by every curve style in update; style 3
     * may swap it with endPoint.
     */
    public PointReceiver startPoint = new PointReceiver();

    /**
     * Current end anchor, taken from host anchor 2. Style 4 leaves it untouched, and style 5 reads
     * only its x value, as a radius factor.
     */
    public PointReceiver endPoint = new PointReceiver();

    /** start anchor during last redraw */
    public PointReceiver savedStart = new PointReceiver();

    /** end anchor during last redraw */
    public PointReceiver savedEnd = new PointReceiver();

    /**
     * False until the first updateAnchors call that finds both definition points; it decides
     * between the screen-projection check and the comparison with the saved anchors.
     */
    public boolean initialized = false;

    /**
     * Number of leading entries of the sample and point arrays that update fills and that paint
     * and the hit test read; all those arrays must hold at least this many entries.
     */
    public int pointCount = 0;

    /**
     * The curve style, 1 to 5, that the anchors and samples follow.
     */
    public int mode;

    /**
     * Returns the same mode value as getMode; update and drawStroke branch on this accessor.
     */
    public int getCurveStyle() {
        return mode;
    }

    public int getMode() {
        return mode;
    }

    public int sampleCapacity;

    public int bufferSize;

    /** Sample positions along the curve */
    public double[] tValues;

    /** Sample offsets across the curve */
    public double[] normalOffsets;

    /**
     * Double-precision sample positions in screen pixels; isHitStroke truncates these rather than
     * reading xPoints, which hold the same truncated values.
     */
    public double[] xs, ys;

    /**
     * Integer screen points passed to drawPolyline and used for the bounding box.
     */
    public int[] xPoints, yPoints;

    /**
     * Bounding box of the first pointCount screen points. It is set at the end of update
     * and used by isHitStroke as a quick reject.
     */
    public int minX, minY, maxX, maxY;

    /**
     * Hook for subclasses to refresh the sample arrays before the points are
     * computed.
     */
    public void recalculate() {}

    /**
     * Draws the curve once with the current color.
     */
    public void drawStroke(Graphics graphics) {
        // Only style 4 gets the dot. It reads xPoints[0], so at least one sample is needed;
        // paint returns early when pointCount is 0.
        if (pointCount < 3 && getCurveStyle() == 4) {
            // too few samples: draw a dot
            graphics.drawOval(xPoints[0] - 1, yPoints[0] - 1, 2, 2);
        } else {
            // otherwise draw
            graphics.drawPolyline(xPoints, yPoints, pointCount);
        }
    }

    /**
     * Draws the curve with its shadow and line width by drawing translated
     * copies.
     */
    public void paint(Graphics graphics) {
        // A host that is not an Expression fails on this cast; its stroke color, shadow color,
        // shadow flag and hidden flag all come from that cast reference.
        Graphics2D g2d = (Graphics2D) graphics;
        Expression ref = (Expression) super.host;
        ElementStyle style = super.host.getStyle();

        Color color = ref.getStrokeColor();
        Color shadowColor = ref.getShadowColor();
        // The style's corners value serves as the line width and selects how many offset copies
        // are drawn below.
        int width = style.corners;

        // Nothing to draw before update has produced samples; this also keeps drawStroke from
        // reading xPoints[0].
        if (pointCount == 0) {
            return;
        }

        // The shadow is a ring of copies drawn around the origin in the shadow color, underneath
        // the main stroke. Each branch's translations add up to zero, so the graphics origin is
        // unchanged afterwards.
        if (ref.isShadowed() && !ref.hidden) {
            graphics.setColor(shadowColor);
            // Width 1 draws four copies, at (-1,0), (0,-1), (1,0) and (0,1).
            if (width == 1) {
                graphics.translate(-1, 0);
                drawStroke(graphics);
                graphics.translate(1, -1);
                drawStroke(graphics);
                graphics.translate(1, 1);
                drawStroke(graphics);
                graphics.translate(-1, 1);
                drawStroke(graphics);
                graphics.translate(0, -1);
            } else if (width == 2) {
                graphics.translate(-2, 0);
                drawStroke(graphics);
                graphics.translate(1, -1);
                drawStroke(graphics);
                graphics.translate(1, -1);
                drawStroke(graphics);
                graphics.translate(1, 1);
                drawStroke(graphics);
                graphics.translate(1, 1);
                drawStroke(graphics);
                graphics.translate(-1, 1);
                drawStroke(graphics);
                graphics.translate(-1, 1);
                drawStroke(graphics);
                graphics.translate(-1, -1);
                drawStroke(graphics);
                graphics.translate(1, -1);
            } else {
                // Any other width, including 0 or below, draws twelve copies on a ring about three
                // pixels out, for instance (-3,-1), (-2,-2), (-1,-3) and (1,-3).
                graphics.translate(-3, -1);
                drawStroke(graphics);
                graphics.translate(1, -1);
                drawStroke(graphics);
                graphics.translate(1, -1);
                drawStroke(graphics);
                graphics.translate(2, 0);
                drawStroke(graphics);
                graphics.translate(1, 1);
                drawStroke(graphics);
                graphics.translate(1, 1);
                drawStroke(graphics);
                graphics.translate(0, 2);
                drawStroke(graphics);
                graphics.translate(-1, 1);
                drawStroke(graphics);
                graphics.translate(-1, 1);
                drawStroke(graphics);
                graphics.translate(-2, 0);
                drawStroke(graphics);
                graphics.translate(-1, -1);
                drawStroke(graphics);
                graphics.translate(-1, -1);
                drawStroke(graphics);
                graphics.translate(3, -1);
            }
        }

        // The main stroke is drawn at the origin first, then thickened by the offset copies below.
        graphics.setColor(color);
        drawStroke(graphics);
        // Width above 2 adds sixteen copies on the ring of offsets two pixels out, for instance
        // (-2,0), (-2,-1) and (-1,-1); the final translate(2,-1) returns to the origin.
        if (width > 2) {
            graphics.translate(-2, 0);
            drawStroke(graphics);
            graphics.translate(0, -1);
            drawStroke(graphics);
            graphics.translate(1, 0);
            drawStroke(graphics);
            graphics.translate(0, -1);
            drawStroke(graphics);
            graphics.translate(1, 0);
            drawStroke(graphics);
            graphics.translate(1, 0);
            drawStroke(graphics);
            graphics.translate(0, 1);
            drawStroke(graphics);
            graphics.translate(1, 0);
            drawStroke(graphics);
            graphics.translate(0, 1);
            drawStroke(graphics);
            graphics.translate(0, 1);
            drawStroke(graphics);
            graphics.translate(-1, 0);
            drawStroke(graphics);
            graphics.translate(0, 1);
            drawStroke(graphics);
            graphics.translate(-1, 0);
            drawStroke(graphics);
            graphics.translate(-1, 0);
            drawStroke(graphics);
            graphics.translate(0, -1);
            drawStroke(graphics);
            graphics.translate(-1, 0);
            drawStroke(graphics);
            graphics.translate(2, -1);
        } else if (width == 2) {
            // Width 2 adds copies at the four neighbours plus a second one at the origin; the last
            // translate(0,-1) brings the origin back.
            graphics.translate(-1, 0);
            drawStroke(graphics);
            graphics.translate(1, -1);
            drawStroke(graphics);
            graphics.translate(1, 1);
            drawStroke(graphics);
            graphics.translate(-1, 1);
            drawStroke(graphics);
            graphics.translate(0, -1);
            drawStroke(graphics);
        } else if (width == 1) {
            // Width 1 only repeats the stroke at the origin; widths of 0 or below draw it just
            // once.
            drawStroke(graphics);
        }
    }

    /**
     * hit detection is done here.
     */
    public boolean hitTest(int x, int y) {
        return isHitStroke(x, y);
    }

    /**
     * Count of valid leading entries in sortedValues; insertSorted writes at this index and
     * increments it.
     */
    public int fixCount = 0; // number of fix values

    public int sortCapacity = 0;

    /** shared buffer of sorted fix values */
    public double[] sortedValues;

    public Point tmpPoint = new Point(); // buffer for projecting points to screen

    /**
     * Replaces sortedValues with a new array of exactly the required length when the requirement
     * exceeds sortCapacity, dropping any old entries. Callers therefore reset fixCount just before
     * calling it.
     */
    private void ensureCapacity(int required) {
        if (required > sortCapacity) {
            sortedValues = new double[required];
        }
    }

    /// search index
    public int segmentIndex = 0;

    /**
     * Moves segmentIndex until sortedValues[segmentIndex] <= t0 <= sortedValues[segmentIndex + 1].
     * It starts from the previous index, so a sweep of nearby values moves it only a little. t0
     * must lie between the first and last stored values, or the index leaves the array.
     */
    private void findSegment(double t0) {
        while (sortedValues[segmentIndex] > t0) {
            segmentIndex--;
        }
        while (sortedValues[segmentIndex + 1] < t0) {
            segmentIndex++;
        }
    }

    /**
     * inserts a value keeping the buffer sorted
     */
    private void insertSorted(double newT) {
        // One insertion-sort step: larger values shift one place right, and an equal value lands
        // after the existing ones. For example, [0, 1] with 0.5 becomes [0, 0.5, 1] and fixCount
        // 3. The array needs room for fixCount + 1 entries.
        int i = fixCount;
        while (i > 0 && sortedValues[i - 1] > newT) {
            sortedValues[i] = sortedValues[i - 1];
            i--;
        }
        sortedValues[i] = newT;
        fixCount++;
    }

    /**
     * swaps start/end anchors
     */
    private void revertEndpoints() {
        // End's coordinates are read before endPoint.set overwrites them with the start point.
        double x = endPoint.getX();
        double y = endPoint.getY();
        endPoint.set(startPoint);
        startPoint.set(x, y);
    }

    /**
     * Keeps the anchor order stable between redraws by swapping the endpoints
     * when they appear exchanged.
     */
    private void updateAnchors() {
        // The port's viewport is used only on the first call, to project a definition point to the
        // screen.
        EuclideanPort port = (EuclideanPort) super.host.getTarget();

        PointValue a = ((Expression) super.host).element.getDefinition().first;
        PointValue b = ((Expression) super.host).element.getDefinition().second;
        // Without both defining points the anchors are left as set and initialized stays false, so
        // the first-call check is retried next time.
        if (a == null || b == null) {
            return;
        }

        // On the first call, start should coincide with the first definition point. If it lies
        // more than about 0.32 px away, since the squared distance exceeds 0.1, the anchors are
        // taken as exchanged.
        if (!initialized) {
            port.viewport.toScreen(a.coord, tmpPoint);

            // swap if the first point is not at the start anchor
            double dx = tmpPoint.x - startPoint.getX();
            double dy = tmpPoint.y - startPoint.getY();
            boolean flip = dx * dx + dy * dy > 0.1;
            if (flip) {
                revertEndpoints();
            }

            savedStart.set(startPoint);
            savedEnd.set(endPoint);
            initialized = true;
        } else {
            // Later calls compare how far the anchors moved in their current order with how far
            // they would have moved if swapped. Example: saved start (0,0) and end (10,0), new
            // start (10,0) and end (0,0): the minimum is 100 in order and 0 swapped, so they are
            // swapped back.
            double ds0 = savedStart.squaredDistanceTo(startPoint);
            double de0 = savedEnd.squaredDistanceTo(endPoint);
            double ds1 = savedStart.squaredDistanceTo(endPoint);
            double de1 = savedEnd.squaredDistanceTo(startPoint);

            if (Math.min(ds0, de0) > Math.min(ds1, de1)) {
                revertEndpoints();
            }
            // The possibly swapped anchors become the reference for the next redraw.
            savedStart.set(startPoint);
            savedEnd.set(endPoint);
        }
    }

    /**
     * Invoke a full rebuild. This feeds the visual buffers.
     */
    public void update() {
        // d is the offset amplitude in pixels for style 1 and for the style 3 jitter; a viewport
        // scale of 50 gives d = 2.
        EuclideanPort port = (EuclideanPort) super.host.getTarget();
        double d = port.viewport.scale / 25.;

        // Called first so that subclasses can refresh tValues and normalOffsets before they are
        // read below.
        recalculate();

        switch (getCurveStyle()) {
        case 1:
            {
                // line that connects the endpoints
                startPoint.set(super.host.getAnchor(1));
                endPoint.set(super.host.getAnchor(2));

                // tValues[i] runs from the end anchor (0) to the start anchor (1). The offset
                // direction (dy, -dx) is normalized and scaled by d, so normalOffsets[i] moves a
                // point by normalOffsets[i] * d pixels whatever the segment length.
                double dx = startPoint.getX() - endPoint.getX();
                double dy = startPoint.getY() - endPoint.getY();
                double dl = Math.sqrt(dx * dx + dy * dy);
                double nx = dx / dl * d; // scaled direction
                double ny = dy / dl * d;

                for (int i = 0; i < pointCount; i++) {
                    xs[i] = ny * normalOffsets[i] + dx * tValues[i]
                            + endPoint.getX();
                    ys[i] = -nx * normalOffsets[i] + dy * tValues[i]
                            + endPoint.getY();
                    xPoints[i] = (int) xs[i];
                    yPoints[i] = (int) ys[i];
                }
                break;
            }

        case 2:
            {
                // line that connects the endpoints
                startPoint.set(super.host.getAnchor(1));
                endPoint.set(super.host.getAnchor(2));

                // Here the normal (dy, -dx) is not normalized, so the wobble grows with the
                // segment: a 100 px segment with offset 0.02 bends 2 px.
                double dx = startPoint.getX() - endPoint.getX();
                double dy = startPoint.getY() - endPoint.getY();
                double nx = dy; // normal
                double ny = -dx;

                for (int i = 0; i < pointCount; i++) {
                    xs[i] = nx * normalOffsets[i] + dx * tValues[i]
                            + endPoint.getX();
                    ys[i] = ny * normalOffsets[i] + dy * tValues[i]
                            + endPoint.getY();
                    xPoints[i] = (int) xs[i];
                    yPoints[i] = (int) ys[i];
                }
                break;
            }

        case 3:
            {
                // The fix list is rebuilt from scratch on every update.
                fixCount = 0;
                // line that connects the endpoints
                startPoint.set(super.host.getAnchor(1));
                endPoint.set(super.host.getAnchor(2));

                // keep the anchor order stable
                updateAnchors();

                // A segment's fixes are its two ends and its midpoint (0.5).
                if (((Expression) super.host).element instanceof LineElement2) {
                    // lines use their ends and the division point
                    ensureCapacity(3);
                    insertSorted(0.);
                    insertSorted(.5);
                    insertSorted(1.);
                } else {
                    // other elements use their visible incident points
                    Vector list = ((PGElement) ((Expression) super.host).element).incidences;

                    ensureCapacity(list.size());

                    // Incident points are parameterized along the axis where the anchors differ
                    // most, which keeps the divisor away from zero. With start (0,0) and end
                    // (100,10), x is used, and a point at x = 25 gets u = 0.25.
                    if (Math.abs(startPoint.getX() - endPoint.getX()) > Math.abs(startPoint.getY()
                                - endPoint.getY())) {
                        for (int i = 0; i < list.size(); i++) {
                            PointElement p = (PointElement) list.elementAt(i);
                            if (p instanceof PointElement && p.isValidVisible()) {
                                port.viewport.toScreen(p.coord, tmpPoint);

                                // normalize to the start location
                                double u = (tmpPoint.x - startPoint.getX())
                                    / (endPoint.getX() - startPoint.getX());
                                insertSorted(u);
                            }
                        }
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            PointElement p = (PointElement) list.elementAt(i);
                            if (p instanceof PointElement && p.isValidVisible()) {
                                port.viewport.toScreen(p.coord, tmpPoint);

                                // normalize to the start location
                                double u = (tmpPoint.y - startPoint.getY())
                                    / (endPoint.getY() - startPoint.getY());
                                insertSorted(u);
                            }
                        }
                    }
                }

                // As in style 2, the normal is unnormalized, so bump heights scale with the
                // segment length.
                double dx = startPoint.getX() - endPoint.getX();
                double dy = startPoint.getY() - endPoint.getY();
                double nx = dy; // normal
                double ny = -dx;

                // inspect each segment
                int m = 0;

                // m only moves forward, so this expects 1 - tValues[i] not to decrease with i. It
                // keeps the straight line when fixCount is 0.
                for (int i = 0; i < pointCount; i++) {
                    // we start at the end
                    double t = tValues[i];
                    // tValues measure from the end anchor, while fix values measure from the
                    // start, so t is flipped.
                    t = 1. - t;

                    // m becomes the index of the first fix not below t, so t lies between fixes
                    // m-1 and m.
                    while (m < fixCount && t > sortedValues[m]) {
                        m++;
                    }

                    // t0 and t1 are the fixes around t. Outside the range of fixes, or when there
                    // are no fixes, both collapse to one value, dt is 0, and the point stays on
                    // the straight line.
                    double t0 = fixCount == 0 ? t : m < fixCount - 1 ? sortedValues[m] : sortedValues[fixCount
                            - 1];
                    double t1 = m > 0 ? sortedValues[m - 1] : fixCount == 0 ? t0 : sortedValues[0];
                    double dt = t1 - t0;
                    // p is 0 at either fix and -1/4 midway, so the bump vanishes at fixes and
                    // peaks between them. Example: with fixes 0, 0.5 and 1 and t = 0.25, t0 = 0.5
                    // and t1 = 0, so dt = -0.5 and p = -0.25, which gives ndt = 0.5 *
                    // normalOffsets[i].
                    double p = (t - t0) * (t - t1) / (dt * dt);
                    double ndt = dt != 0 ? -p * p * dt * 16. * normalOffsets[i]
                            : 0;

                    xs[i] = ndt * nx + dx * tValues[i] + endPoint.getX();
                    ys[i] = ndt * ny + dy * tValues[i] + endPoint.getY();
                    // Enable for constant jitter.
                    if (super.host.isEnabled()) {
                        // When the host is enabled, the fix-based bump is discarded and the point
                        // is recomputed as in style 1, offset by normalOffsets[i] * d pixels.
                        double dl = Math.sqrt(dx * dx + dy * dy);
                        double sx = dx / dl * d; // scaled direction
                        double sy = dy / dl * d;
                        xs[i] = sy * normalOffsets[i] + dx * tValues[i]
                            + endPoint.getX();
                        ys[i] = -sx * normalOffsets[i] + dy * tValues[i]
                            + endPoint.getY();
                    }
                    xPoints[i] = (int) xs[i];
                    yPoints[i] = (int) ys[i];
                }
                break;
            }

        case 4:
            {
                // one end only
                startPoint.set(super.host.getAnchor(1));

                // Samples are plain pixel offsets from the start anchor: tValues give x and
                // normalOffsets give y.
                double factor = 1.0;

                for (int i = 0; i < pointCount; i++) {
                    xs[i] = factor * tValues[i] + startPoint.getX();
                    ys[i] = factor * normalOffsets[i] + startPoint.getY();
                    xPoints[i] = (int) xs[i];
                    yPoints[i] = (int) ys[i];
                }
                break;
            }

        case 5:
            {
                startPoint.set(super.host.getAnchor(1));
                endPoint.set(super.host.getAnchor(2));

                // angles of the incident points around the start point
                fixCount = 0;
                // Reset because findSegment continues from the previous index and the fix list is
                // rebuilt here.
                segmentIndex = 0;

                Vector list = ((PGElement) ((Expression) super.host).element).incidences;
                ensureCapacity(list.size() + 2);

                for (int i = 0; i < list.size(); i++) {
                    PointElement p = (PointElement) list.elementAt(i);
                    // Only incident points with a non-default style become fix angles. The angle
                    // is atan2(dx, dy), which matches the sin/cos use below.
                    if (p instanceof PointElement && p.style != ElementStyle.DEFAULT_STYLE
                     ) {
                        port.viewport.toScreen(p.coord, tmpPoint);
                        // we need to wrap around the [-PI, PI]
                        double u = Math.atan2(tmpPoint.x - startPoint.getX(),
                                tmpPoint.y - startPoint.getY());
                        insertSorted(u);
                    }
                }
                // interval bounds
                if (fixCount > 0) {
                    // Adds the first angle plus 2π and the last original angle minus 2π; at that
                    // moment the latter sits at index fixCount - 2. With a single fix at 0, the
                    // list becomes [-2π, 0, 2π], so any sample angle in [-π, π] falls inside the
                    // list.
                    insertSorted(sortedValues[0] + 2. * Math.PI);
                    insertSorted(sortedValues[fixCount - 2] - 2. * Math.PI); // close the loop
                }

                // viewport scale
                double scale = ((EuclideanPort) super.host.getTarget()).viewport.scale;
                // Each sample is polar: normalOffsets[i] is the angle and tValues[i] a radius
                // factor; the base radius is endPoint's x times the viewport scale.
                for (int i = 0; i < pointCount; i++) {
                    double t = tValues[i];
                    double p = normalOffsets[i];

                    // shrink the radius between neighbouring fix angles
                    if (fixCount != 0) {
                        findSegment(p);
                        double t0 = sortedValues[segmentIndex];
                        double t1 = sortedValues[segmentIndex + 1];
                        double dt = t1 - t0;
                        // delta is 0 at both neighbouring fix angles. max reaches dt/(2π) midway,
                        // so for a single fix (dt = 2π) it goes from 0 at the fix to 1 opposite
                        // it.
                        double delta = (p - t0) * (p - t1) / (dt * dt);
                        double max = dt != 0 ? Math.abs(-delta * delta * dt
                                    * 8.0 / Math.PI) : 0;
                        // Blends the radius factor from 1 at a fix toward tValues[i] where max is
                        // largest.
                        t = (1.0 - max) + max * t;
                    }
                    xs[i] = endPoint.getX() * scale * t * Math.sin(p)
                            + startPoint.getX();
                    ys[i] = endPoint.getX() * scale * t * Math.cos(p)
                            + startPoint.getY();
                    xPoints[i] = (int) xs[i];
                    yPoints[i] = (int) ys[i];
                }

                break;
            }
        }

        // Starts the box at the first point so the loop only has to widen it; the box is used by
        // isHitStroke as a quick reject.
        minX = xPoints[0];
        minY = yPoints[0];
        maxX = xPoints[0];
        maxY = yPoints[0];
        for (int i = 0; i < pointCount; i++) {
            if (minX > xPoints[i]) {
                minX = xPoints[i];
            }
            if (minY > yPoints[i]) {
                minY = yPoints[i];
            }
            if (maxX < xPoints[i]) {
                maxX = xPoints[i];
            }
            if (maxY < yPoints[i]) {
                maxY = yPoints[i];
            }
        }
    }

    public boolean isHitStroke(int xx, int yy) {
        // For a selection-tool host with an active definition, the host's own hit test decides.
        // Its stroke field is cleared for the call and restored afterwards.
        if (super.host instanceof SelectionTool
                    && ((Expression) super.host).element.getDefinition().active) {
            // let the selection tool test the hit without this stroke
            ((SelectionTool) super.host).stroke = null;
            boolean b = ((SelectionTool) super.host).hitTest(xx, yy);
            ((SelectionTool) super.host).stroke = this;

            return b;
        } else {
            // A point more than 6 px outside the bounding box cannot be within 6 px of any
            // segment.
            if ((xx < minX - 6) || (xx > maxX + 6)) return false;
            if ((yy < minY - 6) || (yy > maxY + 6)) return false;
            // Each pair of consecutive samples is tested as a segment, first against its own box
            // widened by 6 px.
            for (int j = 0; j < pointCount - 1; j++) {
                int x1 = (int) xs[j];
                int y1 = (int) ys[j];
                int x2 = (int) xs[j + 1];
                int y2 = (int) ys[j + 1];
                int r1 = 6;
                if (xx > (x1 < x2 ? x1 : x2) - r1) {
                    if (xx < (x1 < x2 ? x2 : x1) + r1) {
                        if (yy > (y1 < y2 ? y1 : y2) - r1) {
                            if (yy < (y1 < y2 ? y2 : y1) + r1) {
                                // distance to the segment's line, scaled by its length
                                double ux = y2 - y1;
                                double uy = -(x2 - x1);
                                double u = Math.sqrt(ux * ux + uy * uy);
                                // dp is the cross product, so |dp| / u is the distance from the
                                // segment's line. Example: segment (0,0) to (10,0) has u = 10, and
                                // the point (5,4) gives |dp| = 40 < 60, a hit. A zero-length
                                // segment has u = 0 and never hits.
                                double dp = (xx - x1) * ux + (yy - y1) * uy;
                                if ((dp > 0 ? dp : -dp) < 6 * u) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // No segment lies within 6 px of the point.
        return false;
    }
}
