/*
 * Base view for line-like elements. It holds the screen end points, chooses the extreme children
 * along the line as ends, and paints arrow heads at a fraction along the segment. updateExtremes
 * picks two children and passes them to setEnds. setEnds projects them into startPos and endPos,
 * keeps world copies in projA and projB, and sets valid. paintSegments computes arrow-head screen
 * points and keeps them in the upper and lower fields for reuse while cached is set; duplicate
 * copies those fields to the new view.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PopupMenu;
import java.util.Vector;

public abstract class ShapeElement extends Expression {
    public int kind;
    public PointState styleRef;
    public int lineIndex;
    public PointReceiver labelPos;
    public PointReceiver anchorPos;
    /**
     * Screen projections of the current ends, written by setEnds.
     */
    public PointReceiver startPos = new PointReceiver();
    public PointReceiver endPos = new PointReceiver();
    /**
     * Reused by updateExtremes for each child's dehomogenized coordinates.
     */
    public PointReceiver scratchPos = new PointReceiver();
    /**
     * True only when neither end passed to setEnds lies at infinity.
     */
    public boolean valid = false;
    /**
     * Cached screen points of the arrow head at fraction loc (upper pair) and at 1 - loc (lower
     * pair), reused while cached is set and copied by duplicate.
     */
    public PointReceiver upperStart = new PointReceiver();
    public PointReceiver upperEnd = new PointReceiver();
    public PointReceiver lowerStart = new PointReceiver();
    public PointReceiver lowerEnd = new PointReceiver();
    /**
     * World point between the ends, filled by computeArcPoint before projection.
     */
    public Vec arcVec = new Vec();
    /**
     * Scratch screen pair passed to the renderer for one arrow head.
     */
    public PointReceiver arcStart = new PointReceiver();
    public PointReceiver arcEnd = new PointReceiver();

    public ShapeElement(PGElement element, Canvas context) {
        super(element, context);
    }

    /** whether the view draws; the spherical line view clears it for an element out of view */
    public boolean drawable = true;

    /** A selected or highlighted line shows even where its style hides it. */
    public boolean isArcVisible() {
        return isSelected() || isHighlighted();
    }

    /**
     * Reflects only the style's visible flag, whereas isArcVisible ignores the style entirely.
     */
    public boolean hasDrawableStyle() {
        return getStyle().getVisible();
    }

    /** Whether the halo of a selected or highlighted line is drawn around it. */
    public boolean shouldStroke() {
        return isSelected() || isHighlighted();
    }

    /** the colours of the halo and of the line, as the spherical line view names them */
    public Color strokeColor() {
        return getHighlightColor();
    }

    public Color fillColor() {
        return getFillColor();
    }

    /**
     * The first loop seeds both extremes with the last valid visible child. The second loop keeps
     * the lowest cross value as farthest and a higher-than-seed value as nearest. Example: seed 0,
     * then children scoring -2, 3, 1 give farthest -2 and nearest 3, while 1 changes nothing. With
     * no valid visible child, or when every child scores the same, both extremes stay equal and
     * the ends are left as they were.
     */
    public void updateExtremes() {
        Vec farthest = null;
        Vec nearest = null;
        Vector children = ((PGElement) this.element).children;

        int n;
        Object child;
        PGFlatElement flat;
        // Seed both extremes with the last valid visible child.
        for (n = 0; n < children.size(); ++n) {
            child = children.elementAt(n);
            if (child instanceof PGFlatElement) {
                flat = (PGFlatElement) child;
                if (flat.isValidVisible()) {
                    Vec vec = flat.coord;
                    this.scratchPos.set(vec.xr / vec.zr, vec.yr / vec.zr);
                    farthest = vec;
                    nearest = vec;
                }
            }
        }

        // Uses scratchPos as the seed loop left it, so the seed child's score starts both bounds.
        double first = this.crossWithBase(this.scratchPos);
        double best = first;

        double score;
        for (n = 0; n < children.size(); ++n) {
            child = children.elementAt(n);
            if (child instanceof PGFlatElement) {
                flat = (PGFlatElement) child;
                if (flat.isValidVisible()) {
                    Vec candidate = flat.coord;
                    this.scratchPos.set(candidate.xr / candidate.zr, candidate.yr / candidate.zr);
                    score = this.crossWithBase(this.scratchPos);
                    // This is an else-if, so a candidate that lowers best is never considered for
                    // nearest in the same pass.
                    if (score < best) {
                        farthest = candidate;
                        best = score;
                    } else if (score > first) {
                        nearest = candidate;
                        first = score;
                    }
                }
            }
        }

        if (farthest != nearest) {
            this.setEnds(farthest, nearest);
        }

    }

    public Vec projA = new Vec();
    public Vec projB = new Vec();


    /**
     * projB receives the start point and projA the end point.
     */
    public void storeEnds(Vec newStart, Vec newEnd) {

        this.projB.assign(newStart);
        this.projA.assign(newEnd);
    }

    public void setEnds(Vec startPoint, Vec endPoint) {
        this.canvas.persistence.projectPoint(startPoint, this.startPos);
        this.canvas.persistence.projectPoint(endPoint, this.endPos);
        this.storeEnds(startPoint, endPoint);
        // A line with either end at infinity is marked invalid even though both ends are still
        // projected.
        this.valid = !startPoint.isAtInfinity() && !endPoint.isAtInfinity();
    }

    public int getOrder() {
        return 1;
    }

    /**
     * Cross product of the point with the (xr, yr) part of the element's coordinate. Example:
     * point (2, 1) with xr 1 and yr 3 gives 2 * 3 - 1 * 1 = 5.
     */
    public double crossWithBase(PointReceiver point) {
        return point.getX() * ((PGFlatElement) this.element).coord.yr - point.getY() * ((PGFlatElement) this.element).coord.xr;
    }

    /**
     * Same value as crossWithBase, taken from raw x and y.
     */
    public double crossAt(double x, double y) {
        return x * ((PGFlatElement) this.element).coord.yr - y * ((PGFlatElement) this.element).coord.xr;
    }

    public PopupMenu createPopupMenu(Dispatcher dispatcher) {
        PopupMenu menu = super.createPopupMenu(dispatcher);
        // Adds one ClippedMenuItem for this element after the entries of the base menu.
        menu.add(new ClippedMenuItem(this.element, dispatcher));
        return menu;
    }

    /**
     * When showDirection is set, draws a faint line and a 4-pixel circle at the anchor, using the
     * theme colour at alpha 0.3. The line starts at the circle's corner and ends at the label
     * position.
     */
    public void paintHandles(Graphics2D g2) {
        if (this.showDirection) {
            g2.setColor(this.canvas.theme.withAlpha(0.3));
            g2.drawLine((int) this.anchorPos.getX() - 2, (int) this.anchorPos.getY() - 2, (int) this.labelPos.getX(), (int) this.labelPos.getY());
            g2.drawOval((int) this.anchorPos.getX() - 2, (int) this.anchorPos.getY() - 2, 4, 4);
        }

        // A mode's preview has no label yet.
        if (this.element.label == null) return;
        g2.setColor(this.getTextColor());
        g2.drawString(this.element.label, (int) this.labelPos.getX(), (int) this.labelPos.getY());
    }

    public Color getDrawColor() {
        ElementStyle style = this.getStyle();
        return this.element.colorFor(style, this.canvas.getState());
    }

    /**
     * Draws heads only when the element has an arrow style with a nonzero mode: mode 1 or 3 draws
     * at fraction loc, and mode 2 or 3 draws at 1 - loc. A degenerate line is drawn as a single
     * point instead.
     */
    public void paintSegments(Graphics2D g, Color color) {
        ArrowStyle arrow = this.element.getArrow();
        if (arrow != null && arrow.getArrowMode() != 0) {
            // headLength is divided by 100 and corners by 200, and corners widens the spread
            // around 0.5. Example: headLength 100 and corners 0 give (1.0 - 0.5) * 1.0 + 0.5 =
            // 1.0, while corners 100 gives 0.5 * 2.0 + 0.5 = 1.5; headLength 50 always gives 0.5.
            double loc = ((double) arrow.getHeadLength() / 100.0 - 0.5) * (1.0 + 2.0 * ((double) this.getStyle().corners / 200.0)) + 0.5;
            int dir = arrow.getArrowMode();
            int width = 1;
            if (this.isDegenerate()) {
                g.setColor(color);
                this.drawPoint(this.canvas, g);
            } else {
                if (dir == 1 || dir == 3) {
                    // The two points differ by 0.001 in fraction; they are computed only while
                    // cached is false and stored for later calls.
                    if (!this.cached) {
                        this.computeArcPoint(loc, this.arcStart);
                        this.computeArcPoint(loc - 0.001, this.arcEnd);
                        this.upperStart.set(this.arcStart);
                        this.upperEnd.set(this.arcEnd);
                    } else {
                        this.arcStart.set(this.upperStart);
                        this.arcEnd.set(this.upperEnd);
                    }

                    ElementRenderer.paintElement(g, this.arcStart, this.arcEnd, width, color, this);
                }

                if (dir == 2 || dir == 3) {
                    if (!this.cached) {
                        this.computeArcPoint(1.0d - loc, this.arcStart);
                        this.computeArcPoint(1.0d - loc + 0.001, this.arcEnd);
                        this.lowerStart.set(this.arcStart);
                        this.lowerEnd.set(this.arcEnd);
                    } else {
                        this.arcStart.set(this.lowerStart);
                        this.arcEnd.set(this.lowerEnd);
                    }

                    ElementRenderer.paintElement(g, this.arcStart, this.arcEnd, width, color, this);
                }

            }
        }
    }

    /**
     * Calls normalize on the element's own start and end vectors, not on copies, then reports the
     * line degenerate when the two are parallel.
     */
    public boolean isDegenerate() {
        Vec start = ((LineElement2) this.element).start;
        Vec end = ((LineElement2) this.element).end;
        start.normalize();
        end.normalize();
        return start.isParallelTo(end);
    }

    /**
     * Marks the line's start with a 2-pixel circle at its screen projection.
     */
    public void drawPoint(Canvas context, Graphics g) {
        Vec coord = ((LineElement2) this.element).start;
        PointReceiver point = new PointReceiver();
        context.persistence.projectPoint(coord, point);
        g.drawOval((int) point.getX() - 1, (int) point.getY() - 1, 2, 2);
    }

    /**
     * Dehomogenized copies of the two ends are interpolated with parameter x into arcVec, which is
     * then projected onto the screen into point.
     */
    public void computeArcPoint(double x, PointReceiver point) {
        double a = -x + 1.0;
        double b = x;
        Vec endA = ((LineElement2) this.element).start;
        Vec endB = ((LineElement2) this.element).end;
        this.arcVec.interpolate(new Vec(endA).dehomogenize(), new Vec(endB).dehomogenize(), b);
        this.canvas.persistence.projectPoint(this.arcVec, point);
    }

    /**
     * Projects the screen position into world coordinates and crosses it with the element's
     * coordinate. The normalized result is projected back to the screen and returned in a new
     * receiver.
     */
    public PointReceiver screenToPoint(int x, int y) {
        Vec vec = new Vec();
        Vec tangent = new Vec();
        this.canvas.persistence.projectAt((double) x, (double) y, vec);
        vec.cross(((PGFlatElement) this.element).coord, tangent);
        tangent.normalize();
        PointReceiver out = new PointReceiver();
        this.canvas.persistence.projectPoint(tangent, out);
        return out;
    }

    /**
     * Carries the cached arrow points over, so the copy can reuse them while cached is set.
     */
    public Expression duplicate() {
        Expression result = super.duplicate();
        ((ShapeElement) result).upperStart.set(this.upperStart);
        ((ShapeElement) result).upperEnd.set(this.upperEnd);
        ((ShapeElement) result).lowerStart.set(this.lowerStart);
        ((ShapeElement) result).lowerEnd.set(this.lowerEnd);
        return result;
    }
}
