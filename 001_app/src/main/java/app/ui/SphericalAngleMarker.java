/*
 * Draws an element's great circle on a SphericalPort's sphere as an arc, with optional arrow heads
 * and a draggable label. updateGeometry rotates the element's coord into a unit normal and derives
 * the screen curve parameters (dirX, dirY, tilt, radius, center). It also derives an angle range
 * in 0..pi from the anchor points; when wraps is set, that range is drawn as two pieces,
 * 0..startAngle and endAngle..pi. paint, hitTest, placeLabel and drawArrowHead reuse those fields,
 * so updateGeometry must run before them. pressAt and then dragTo move the label by writing to the
 * element's label state.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.SphericalPort;

import java.awt.Color;
import java.awt.Graphics2D;

// Draws an element as an arc of a circle on the sphere of a SphericalPort.
public class SphericalAngleMarker extends ShapeElement {
    /**
     * With tilt, radius, centerX and centerY these fix the screen curve point(a) = center +
     * radius*(dirX*sin(a)*tilt - dirY*cos(a), dirY*sin(a)*tilt + dirX*cos(a)) for a in 0..pi. dirX
     * and dirY are the negated unit x/y part of the rotated normal.
     */
    private double dirY;
    private double dirX;
    private double normalLength;
    /**
     * The rotated normal's z component scales the sin(a) term, so a normal toward the viewer gives
     * a near-full circle and one in the screen plane gives a flat segment.
     */
    private double tilt;
    private double radius;
    private int centerX;
    private int centerY;
    /**
     * Scratch vectors shared by updateGeometry, hitTest, pressAt and dragTo; their contents hold
     * only until the next such call, except normal, which only updateGeometry writes.
     */
    private Vec scaledCoord = new Vec();
    private Vec normal = new Vec();
    private Vec tmpVec = new Vec();
    private Vec worldVec = new Vec();
    /**
     * Sorted and possibly widened range that is drawn and hit-tested; origStart and origEnd keep
     * the raw acos angles of startPos and endPos, unsorted and unscaled, for the arrow heads.
     */
    private double startAngle;
    private double endAngle;
    private double origStart;
    private double origEnd;
    /**
     * Screen image of (0,0,1) x coord; its angle on the arc decides whether the range wraps.
     */
    private PointReceiver polePoint = new PointReceiver();
    private Complex product = new Complex();
    private PointReceiver nextPoint;
    /**
     * Four 42-point buffers: xs/ys hold the whole arc or its 0..startAngle piece, and
     * wrapXs/wrapYs hold the endAngle..pi piece used only while wraps is set.
     */
    private int[] xs;
    private int[] ys;
    private int[] wrapXs;
    private int[] wrapYs;
    private boolean wraps = false;
    /**
     * The buffer pair drawStroke draws; paint points it at one pair, then at the other.
     */
    private int[] curXs;
    private int[] curYs;
    /**
     * The side of the circle's plane the press landed on, negated if the label was already
     * flipped, so dragTo flips only when the pointer crosses the plane relative to the press.
     */
    private double pressSide;

    public SphericalAngleMarker(PGElement element, SphericalPort port) {
        super(element, port);
        this.xs = new int[42];
        this.ys = new int[42];
        this.wrapXs = new int[42];
        this.wrapYs = new int[42];
        this.nextPoint = new PointReceiver();
        super.labelPos = new PointReceiver();
        super.anchorPos = new PointReceiver();
        // styleRef is the element's own labelPos object, so the fraction and flipped flag written
        // in dragTo persist on the element.
        this.styleRef = ((PGFlatElement)super.element).labelPos;
    }

    public Expression duplicate() {
        // Only element and port are passed on; the copy's buffers and angles stay empty until its
        // own updateGeometry runs.
        return new SphericalAngleMarker(super.element, (SphericalPort)super.port);
    }

    // Widens (or narrows) the angle range by the given factor around its middle.
    private void scaleRange(double factor) {
        // A wrapping range covers endAngle up to startAngle+pi, so both ends scale about that
        // span's middle and startAngle is shifted back by pi. E.g. start 0.5, end 2.5 and factor
        // 1.2 widen the span 2.5..3.64 to 2.39..3.76, giving end 2.39 and start 0.61.
        if(this.wraps) {
            double newStart = ((this.startAngle + 3.141592653589793D) * (1.0D + factor) + this.endAngle * (1.0D - factor)) / 2.0D - 3.141592653589793D;
            double newEnd = (this.endAngle * (1.0D + factor) + (this.startAngle + 3.141592653589793D) * (1.0D - factor)) / 2.0D;
            this.startAngle = newStart;
            this.endAngle = newEnd;
        } else {
            // Scales about the middle: start 1, end 2 and factor 1.2 give lower 0.9 and upper 2.1,
            // adding 10% of the width at each end.
            double upper = (this.endAngle * (1.0D + factor) + this.startAngle * (1.0D - factor)) / 2.0D;
            double lower = (this.startAngle * (1.0D + factor) + this.endAngle * (1.0D - factor)) / 2.0D;
            if(lower >= 0.0D && upper <= 3.141592653589793D) {
                this.startAngle = lower;
                this.endAngle = upper;
            } else if(lower < 0.0D && upper <= 3.141592653589793D) {
                this.startAngle = upper;
                this.endAngle = 3.141592653589793D + lower;
                this.wraps = true;
            } else if(lower >= 0.0D && upper > 3.141592653589793D) {
                this.startAngle = -3.141592653589793D + upper;
                this.endAngle = lower;
                this.wraps = true;
            } else if(lower < 0.0D && upper > 3.141592653589793D) {
                this.startAngle = 0.0D;
                this.endAngle = 3.141592653589793D;
            }

        }
    }

    private void placeLabel(ElementStyle style, SphericalPort sphericalPort) {
        this.styleRef.updateFrom(((PGFlatElement)super.element).coord);
        super.kind = this.styleRef.width + style.corners;
        // The fraction 0..1 along the arc where the label sits, read from the label state; sign 1
        // measures it from startAngle, any other sign from endAngle.
        double fraction = this.styleRef.fractionOf(super.valid);
        double angle;
        if(this.styleRef.sign == 1) {
            if(!this.wraps) {
                angle = (this.endAngle - this.startAngle) * fraction + this.startAngle;
            } else {
                // The wrapping span runs from endAngle-pi up to startAngle, and a negative result
                // is moved onto 0..pi by adding pi. Start 0.5, end 2.5 and fraction 0.25 give
                // -0.356, then 2.785.
                angle = (this.startAngle - this.endAngle + 3.141592653589793D) * fraction + this.endAngle - 3.141592653589793D;
                if(angle < 0.0D) {
                    angle += 3.141592653589793D;
                }
            }
        } else if(!this.wraps) {
            angle = (this.startAngle - this.endAngle) * fraction + this.endAngle;
        } else {
            angle = (this.startAngle - this.endAngle + 3.141592653589793D) * (1.0D - fraction) + this.endAngle - 3.141592653589793D;
            if(angle < 0.0D) {
                angle += 3.141592653589793D;
            }
        }

        // The label anchor on the curve at that angle, plus a second point 1e-4 rad further on,
        // give the local tangent direction.
        double sinPart = this.radius * Math.sin(angle);
        double cosPart = this.radius * Math.cos(angle);
        super.labelPos.set(this.dirX * sinPart * this.tilt - this.dirY * cosPart + (double)this.centerX, this.dirY * sinPart * this.tilt + this.dirX * cosPart + (double)this.centerY);
        double nextSin = this.radius * Math.sin(angle + 1.0E-4D);
        double nextCos = this.radius * Math.cos(angle + 1.0E-4D);
        this.nextPoint.set(this.dirX * nextSin * this.tilt - this.dirY * nextCos + (double)this.centerX, this.dirY * nextSin * this.tilt + this.dirX * nextCos + (double)this.centerY);
        super.anchorPos.set(super.labelPos);
        double dx = super.labelPos.getX() - this.nextPoint.getX();
        // y is negated so normDx/normDy use upward-positive coordinates, opposite to screen y.
        double dy = -(super.labelPos.getY() - this.nextPoint.getY());
        double length = Math.sqrt(dy * dy + dx * dx);
        double normDy = dy / length;
        double normDx = dx / length;
        super.kind = this.styleRef.width + style.corners;
        double offX = super.labelPos.getX() - sphericalPort.sphere.center.x;
        double offY = super.labelPos.getY() - sphericalPort.sphere.center.y;
        // Anchors on or just inside the sphere outline are pulled onto it: for radius 200 the
        // threshold is a distance above about 199.75. The offset's quadrant then picks a text side
        // facing outward.
        if(offX * offX + offY * offY > sphericalPort.sphere.radius * sphericalPort.sphere.radius - 100) {
            double dist = Math.sqrt(offX * offX + offY * offY);
            super.labelPos.set(offX / dist * sphericalPort.sphere.radius + sphericalPort.sphere.center.x, offY / dist * sphericalPort.sphere.radius + sphericalPort.sphere.center.y);
            this.lineIndex = offX > 0.0D?(offY < 0.0D?0:1):(offY < 0.0D?3:2);
        } else {
            // Inside the disc the tangent slope picks 0 or 1. Adding 2 moves the text to the
            // left-hand variants, depending on the tangent direction, the sign and the flipped
            // flag that dragTo sets.
            this.lineIndex = normDy * normDx < 0.0D?0:1;
            if(this.styleRef.flipped == (normDy * this.styleRef.sign > 0.0D || normDy == 0.0D && normDx * this.styleRef.sign > 0.0D)) {
                this.lineIndex += 2;
            }
        }

        int labelWidth;
        if(super.element.label != null) {
            // Label text width plus a margin of kind on both sides; no label gives 0.
            labelWidth = Fonts.labelMetrics.stringWidth(super.element.label) + 2 * super.kind;
        } else {
            labelWidth = 0;
        }

        int shiftX = 0;
        int shiftY = 0;
        // Shifts the text's baseline origin: 0 is right and above, 1 right and below, 2 left and
        // below, 3 left and above, each with a gap of kind pixels from the anchor.
        switch(this.lineIndex) {
        case 0:
            shiftX = super.kind;
            shiftY = -Fonts.labelDescent - super.kind;
            break;
        case 1:
            shiftX = super.kind;
            shiftY = Fonts.labelAscent + super.kind;
            break;
        case 2:
            shiftX = -labelWidth + super.kind;
            shiftY = Fonts.labelAscent + super.kind;
            break;
        case 3:
            shiftX = -labelWidth + super.kind;
            shiftY = -Fonts.labelDescent - super.kind;
        }

        super.labelPos.set(super.labelPos.getX() + (double)shiftX, super.labelPos.getY() + (double)shiftY);
    }

    /** updateGeometry under the name the port calls before each frame */
    public void refreshContent() {
        this.updateGeometry();
    }

    public void updateGeometry() {
        // valid is cleared on each update; the partial range is computed only when valid is true
        // again at the check below, otherwise the full 0..pi arc is traced.
        super.valid = false;
        SphericalPort sphericalPort = (SphericalPort)super.port;
        ElementStyle style = this.getStyle();
        this.determineAnchor(style);
        super.drawable = ((PGElement) super.element).inView;

        // The coord is multiplied by the sphere scale and rotated before normalising; hitTest and
        // the drag methods divide screen points by the same scale before rotating, so both end up
        // in one frame.
        this.scaledCoord.assign(((PGFlatElement)super.element).coord);
        double scale = sphericalPort.sphere.scale;
        this.scaledCoord.xr *= scale;
        this.scaledCoord.yr *= scale;
        this.scaledCoord.xi *= scale;
        this.scaledCoord.yi *= scale;
        sphericalPort.sphere.rotation.transform(this.scaledCoord, this.normal);
        this.normal.normalize();
        // Length of the normal's screen projection, used to make dirX/dirY a unit direction.
        this.normalLength = Math.sqrt(this.normal.xr * this.normal.xr + this.normal.yr * this.normal.yr);
        this.dirY = -this.normal.yr / this.normalLength;
        this.dirX = -this.normal.xr / this.normalLength;
        this.tilt = this.normal.zr;
        this.radius = sphericalPort.sphere.radius;
        this.centerX = sphericalPort.sphere.center.x;
        this.centerY = sphericalPort.sphere.center.y;
        if(super.valid) {
            this.tmpVec.set(0.0D, 0.0D, 1.0D).cross(((PGFlatElement)super.element).coord);
            sphericalPort.sphere.project(this.tmpVec, this.polePoint);
            // acos of angleCosine maps each anchor to its angle in 0..pi on the curve's
            // parametrisation.
            this.startAngle = Math.acos(this.angleCosine(super.startPos));
            this.origStart = this.startAngle;
            this.endAngle = Math.acos(this.angleCosine(super.endPos));
            this.origEnd = this.endAngle;
            // Sorting lets drawing and hit tests assume startAngle <= endAngle; origStart/origEnd
            // keep the raw order for arrow direction.
            if(this.endAngle < this.startAngle) {
                double swap = this.startAngle;
                this.startAngle = this.endAngle;
                this.endAngle = swap;
            }

            // The range wraps when the pole point's angle falls strictly between the ends. Start
            // 0.5, end 2 and pole 1 give (1)(-0.5) < 0, so the arc is drawn as 0..0.5 plus 2..pi;
            // a reversed element inverts that choice.
            double poleAngle = Math.acos(this.angleCosine(this.polePoint));
            this.wraps = (this.endAngle - poleAngle) * (this.startAngle - poleAngle) < 0.0D;
            if(super.element.isReversed()) {
                this.wraps = !this.wraps;
            }

            // A positive endIndex widens the range: endIndex 20 gives factor 1.2.
            if(style.endIndex > 0) {
                this.scaleRange((100.0D + (double)style.endIndex) / 100.0D);
            }

            // Two pieces are traced when wrapping, one otherwise, using the same curve parameters
            // that placeLabel uses.
            if(this.wraps) {
                PortDotPainter.computeArc(0.0D, this.startAngle, this.xs, this.ys, this.radius, this.dirX, this.tilt, this.dirY, this.centerX, this.centerY);
                PortDotPainter.computeArc(this.endAngle, 3.141592653589793D, this.wrapXs, this.wrapYs, this.radius, this.dirX, this.tilt, this.dirY, this.centerX, this.centerY);
            } else {
                PortDotPainter.computeArc(this.startAngle, this.endAngle, this.xs, this.ys, this.radius, this.dirX, this.tilt, this.dirY, this.centerX, this.centerY);
            }
        } else {
            PortDotPainter.computeArc(0.0D, 3.141592653589793D, this.xs, this.ys, this.radius, this.dirX, this.tilt, this.dirY, this.centerX, this.centerY);
        }

        // style.filled enables the label; placeLabel needs the angles and curve parameters set
        // above.
        if(style.filled) {
            this.placeLabel(style, sphericalPort);
        }

    }

    // Cosine of the arc angle at which the given screen point lies.
    private double angleCosine(PointReceiver point) {
        // Dots the screen offset with the unit vector (-dirY, dirX), then divides by radius.
        // Because the sin term lies along the perpendicular (dirX, dirY), this inverts the curve
        // formula: the point at angle 0, center + radius*(-dirY, dirX), gives 1.
        return (-(point.getX() - (double)this.centerX) * this.dirY + (point.getY() - (double)this.centerY) * this.dirX) / this.radius;
    }

    private void determineAnchor(ElementStyle style) {
        // Anchors come from the element's extreme points for two-sided styles, from the
        // algorithm's first two inputs for one-sided styles, or from a LineElement2's own start
        // and end; otherwise they stay as they were.
        if(style.sides == 2 && ((PGElement) super.element).points.size() > 1 && !(super.element instanceof LineElement2)) {
            this.updateExtremes();
        } else if(style.sides == 1) {
            PGElement[] inputs = super.element.algorithm.getInputs();
            this.setEnds(((PGFlatElement)inputs[0]).coord, ((PGFlatElement)inputs[1]).coord);
        } else if(super.element instanceof LineElement2) {
            this.setEnds(((LineElement2)super.element).start, ((LineElement2)super.element).end);
        }

    }

    /**
     * The label shows where placeLabel put it: only for a style that places it, and an element
     * that has one.
     */
    public void paintHandles(Graphics2D g2) {
        if(this.getStyle().filled && super.element.label != null) {
            super.paintHandles(g2);
        }
    }

    public void paint(Graphics2D g2) {
        // The main buffer is always drawn first, then the wrap piece while wraps is set, both as
        // the front side.
        if(this.isArcVisible() || this.hasDrawableStyle()) {
            this.curXs = this.xs;
            this.curYs = this.ys;
            this.drawStroke(g2, true);
            if(this.wraps) {
                this.curXs = this.wrapXs;
                this.curYs = this.wrapYs;
                this.drawStroke(g2, true);
            }

        }
    }

    public Vec endVec = new Vec();
    public Vec startVec = new Vec();

    public void setEnds(Vec start, Vec end) {
        // Besides the base class's handling, this keeps normalised copies of both ends in startVec
        // and endVec.
        super.setEnds(start, end);
        this.startVec.assign(start).normalize();
        this.endVec.assign(end).normalize();
    }

    private void step(Graphics2D g2, boolean front) {
        ArrowStyle arrowStyle = super.element.getArrowStyle();
        if(arrowStyle != null && arrowStyle.getArrowMode() != 0) {
            int headWidth = arrowStyle.getHeadWidth();
            // headLength is a percentage along the arc, scaled about the middle by the
            // (100+endIndex)/100 factor of scaleRange, because drawArrowHead works on the unscaled
            // origStart..origEnd. headLength 80 with endIndex 20 gives (0.8-0.5)*1.2+0.5 = 0.86.
            double position = (arrowStyle.getHeadLength() / 100.0D - 0.5D) * (1.0D + 2.0D * ((double)this.getStyle().endIndex / 200.0D)) + 0.5D;
            int mode = arrowStyle.getArrowMode();
            int type = arrowStyle.getArrowType();
            // Mode 1 draws a head at position, mode 2 one pointing back at 1-position, mode 3
            // both; mode 0 draws none.
            if(mode == 1 || mode == 3) {
                this.drawArrowHead(g2, position, headWidth, type, 1, front);
            }

            if(mode == 2 || mode == 3) {
                this.drawArrowHead(g2, 1.0D - position, headWidth, type, -1, front);
            }
        }

    }

    private void drawArrowHead(Graphics2D g2, double fraction, int size, int type, int direction, boolean front) {
        double angle = 0.0D;
        int sign = -direction;
        // The head direction depends on direction, on wraps and on whether the raw end angle lies
        // above the raw start, so heads follow the order of the two anchors.
        if(this.wraps && this.origEnd < this.origStart || !this.wraps && this.origEnd >= this.origStart) {
            sign *= -1;
        }

        angle = (this.origEnd - this.origStart) * fraction + this.origStart;
        if(this.wraps) {
            // In a wrapping range the point is taken on the span endAngle-pi..startAngle with the
            // fraction reversed, then folded back into 0..pi.
            angle = (this.origStart - this.origEnd + 3.141592653589793D) * (1.0D - fraction) + this.origEnd - 3.141592653589793D;
            if(angle < 0.0D) {
                angle += 3.141592653589793D;
            }

            if(angle < 0.0D) {
                angle += 3.141592653589793D;
            }

            if(angle > 3.141592653589793D) {
                angle -= 3.141592653589793D;
            }

            if(angle > 3.141592653589793D) {
                angle -= 3.141592653589793D;
            }
        }

        // p is the unit-sphere point at the angle, with z taken from x²+y²+z²=1, and q lies 0.01
        // rad further on. Their difference gives the tangent u, and p x u gives the sideways
        // direction s.
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        double nextSin = Math.sin(angle + 0.01D);
        double nextCos = Math.cos(angle + 0.01D);
        double px = this.dirX * sin * this.tilt - this.dirY * cos;
        double py = this.dirY * sin * this.tilt + this.dirX * cos;
        double pz = Math.sqrt(1.0D - px * px - py * py);
        double qx = this.dirX * nextSin * this.tilt - this.dirY * nextCos;
        double qy = this.dirY * nextSin * this.tilt + this.dirX * nextCos;
        double qz = Math.sqrt(1.0D - qx * qx - qy * qy);
        double tx = px - qx;
        double ty = py - qy;
        double tz = pz - qz;
        double tangentLength = Math.sqrt(tx * tx + ty * ty + tz * tz);
        // Dividing by sign reverses u for heads that point the other way.
        double ux = tx / (tangentLength * (double)sign);
        double uy = ty / (tangentLength * (double)sign);
        double uz = tz / (tangentLength * (double)sign);
        double nx = py * uz - pz * uy;
        double ny = pz * ux - px * uz;
        double nz = px * uy - py * ux;
        double sideLength = Math.sqrt(nx * nx + ny * ny + nz * nz);
        double sx = nx / sideLength;
        double sy = ny / sideLength;
        double sz = nz / sideLength;
        double tipX = px;
        double tipY = py;
        // Head geometry is in sphere units scaled by size: the base sits 0.01*size back along u,
        // the half-width is 0.005*size and the far points sit at 0.015*size. With size 10 and
        // radius 200 that makes a 20 px long, 20 px wide head.
        double leftX = px + ux * 0.01D * (double)size - sx * 0.005D * (double)size;
        double leftY = py + uy * 0.01D * (double)size - sy * 0.005D * (double)size;
        double rightX = px + ux * 0.01D * (double)size + sx * 0.005D * (double)size;
        double rightY = py + uy * 0.01D * (double)size + sy * 0.005D * (double)size;
        double baseX = px + ux * 0.01D * (double)size;
        double baseY = py + uy * 0.01D * (double)size;
        double farRightX = px + ux * 0.015D * (double)size + sx * 0.005D * (double)size;
        double farRightY = py + uy * 0.015D * (double)size + sy * 0.005D * (double)size;
        double farLeftX = px + ux * 0.015D * (double)size - sx * 0.005D * (double)size;
        double farLeftY = py + uy * 0.015D * (double)size - sy * 0.005D * (double)size;
        // For the back side the radius is negated to mirror the points through the center, then
        // restored so later calls see the original value.
        if(!front) {
            this.radius *= -1.0D;
        }

        double screenTipX = tipX * this.radius + (double)this.centerX;
        double screenTipY = tipY * this.radius + (double)this.centerY;
        double screenLeftX = leftX * this.radius + (double)this.centerX;
        double screenLeftY = leftY * this.radius + (double)this.centerY;
        double screenRightX = rightX * this.radius + (double)this.centerX;
        double screenRightY = rightY * this.radius + (double)this.centerY;
        double screenBaseX = baseX * this.radius + (double)this.centerX;
        double screenBaseY = baseY * this.radius + (double)this.centerY;
        double screenFarRightX = farRightX * this.radius + (double)this.centerX;
        double screenFarRightY = farRightY * this.radius + (double)this.centerY;
        double screenFarLeftX = farLeftX * this.radius + (double)this.centerX;
        double screenFarLeftY = farLeftY * this.radius + (double)this.centerY;
        if(!front) {
            this.radius *= -1.0D;
        }

        Shapes.drawArrowShape(type, g2, screenTipX, screenTipY, screenBaseX, screenBaseY, screenLeftX, screenLeftY, screenRightX, screenRightY, screenFarRightX, screenFarRightY, screenFarLeftX, screenFarLeftY, super.element.getAppearance().corners);
    }

    private void drawStroke(Graphics2D g2, boolean front) {
        if(super.drawable) {
            // Stroke width is the style's corners value, capped at 3.
            int width = this.getStyle().corners;
            if(width > 3) {
                width = 3;
            }

            Color outerColor = this.strokeColor();
            Color innerColor = this.fillColor();
            if(!front) {
                outerColor = ((SphericalPort)super.port).adjustColor(outerColor);
                innerColor = ((SphericalPort)super.port).adjustColor(innerColor);
            }

            if(this.shouldStroke()) {
                g2.setColor(outerColor);
                // The outline redraws the polyline at 4, 8 or 12 offsets around the center for
                // width 1, 2 or 3, and only when shouldStroke holds. Each translate sequence sums
                // to zero, so g2 ends where it began.
                switch(width) {
                case 1:
                    g2.translate(-1, 0);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(0, -1);
                    break;
                case 2:
                    g2.translate(-2, 0);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, -1);
                    break;
                case 3:
                    g2.translate(-3, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(2, 0);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(0, 2);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, 1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-2, 0);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(-1, -1);
                    g2.drawPolyline(this.curXs, this.curYs, 41);
                    g2.translate(3, -1);
                }
            }

            g2.setColor(innerColor);
            switch(width) {
            // Width 2 draws four offset copies, then falls through to case 1 for the centred copy;
            // width 3 draws a 16-copy block. Both end with zero net translation.
            case 2:
                g2.translate(-1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(1, -1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(1, 1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(-1, 1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, -1);
            case 1:
                g2.drawPolyline(this.curXs, this.curYs, 41);
                break;
            case 3:
                g2.translate(-2, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, -1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, -1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, 1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, 1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, 1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(-1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, 1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(-1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(-1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(0, -1);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(-1, 0);
                g2.drawPolyline(this.curXs, this.curYs, 41);
                g2.translate(2, -1);
                break;
            default:
                break;
            }

            // Arrow heads are drawn only for LineElement2 elements, on top of the stroke.
            if(super.element instanceof LineElement2) {
                this.step(g2, front);
            }
        }
    }

    private boolean isOnArc(int x, int y) {
        double angle = Math.acos((-(double)(x - this.centerX) * this.dirY + (double)(y - this.centerY) * this.dirX) / this.radius);
        // Uses the same angle as angleCosine; a wrapping range accepts points outside
        // startAngle..endAngle, a plain one points strictly inside.
        return this.wraps?(angle < this.startAngle || angle > this.endAngle):(angle > this.startAngle && angle < this.endAngle);
    }

    public boolean hitTest(int x, int y) {
        // A point off the arc range is rejected only while valid is set; without a drawable style
        // every point is rejected.
        if(super.valid && !this.isOnArc(x, y) || !this.hasDrawableStyle()) {
            return false;
        } else {
            // The point is projected into the sphere, divided by the scale and rotated like the
            // element's coord. Its dot product with the normal measures its distance from the
            // circle's plane, accepted below 0.03.
            super.canvas.persistence.projectAt((double)x, (double)y, this.tmpVec);
            double scale = ((SphericalPort)super.port).sphere.scale;
            this.tmpVec.xr /= scale;
            this.tmpVec.yr /= scale;
            this.tmpVec.xi /= scale;
            this.tmpVec.yi /= scale;
            ((SphericalPort)super.port).sphere.rotation.transform(this.tmpVec, this.worldVec);
            this.product.setDot(this.worldVec, this.normal);
            double distance = Math.sqrt(this.product.absSquared());
            return (distance > 0.0D?distance:-distance) < 0.03D && super.drawable;
        }
    }

    public boolean hitLabel(int x, int y) {
        int labelX = (int)super.labelPos.getX();
        int labelY = (int)super.labelPos.getY();
        int labelWidth = super.element.label != null ? Fonts.labelMetrics.stringWidth(super.element.label) : 0;
        // The hit box is the label's text extent around its baseline origin plus 5 px on each
        // side, and counts only while style.filled places a label.
        return this.getStyle().filled && labelX - x < 5 && x - labelX < labelWidth + 5 && y - labelY < Fonts.labelDescent + 5 && labelY - y < Fonts.labelAscent + 5;
    }

    // Position along the arc (0..1) that belongs to the given screen point.
    private double fractionAt(double x, double y) {
        double relX = (x - (double)this.centerX) / this.radius;
        double relY = (y - (double)this.centerY) / this.radius;
        double cosine = -relX * this.dirY + relY * this.dirX;
        // Equals acos(cosine)/pi with cosine clamped into [-1, 1], so angle 0 maps to 0, pi/2 to
        // 0.5 and pi to 1. Sign -1 counts from the other end, e.g. 0.3 becomes 0.7.
        double fraction = (-Math.asin(cosine > 1.0D?1.0D:(cosine < -1.0D?-1.0D:cosine)) + 1.5707963267948966D) / 3.141592653589793D;
        if(this.styleRef.sign == -1) {
            fraction = 1.0D - fraction;
        }

        if(fraction < 0.0D) {
            ++fraction;
        }

        return fraction;
    }

    public void dragTo(int x, int y) {
        super.canvas.persistence.projectAt((double)x, (double)y, this.tmpVec);
        double scale = ((SphericalPort)super.port).sphere.scale;
        this.tmpVec.xr /= scale;
        this.tmpVec.yr /= scale;
        this.tmpVec.xi /= scale;
        this.tmpVec.yi /= scale;
        ((SphericalPort)super.port).sphere.rotation.transform(this.tmpVec, this.worldVec);
        this.product.setDot(this.worldVec, this.normal);
        // flipped becomes true when the pointer lies on the other side of the plane from
        // pressSide, which pressAt already negated for a flipped label. Staying on the press side
        // therefore keeps flipped as it was, and pressAt must run first.
        this.styleRef.flipped = this.pressSide * this.product.re < 0.0D;
        double fraction = this.fractionAt((double)x, (double)y);
        // Clamped to 0..1 before the fraction is written back to the label state.
        double clamped = fraction > 1.0D?1.0D:(fraction < 0.0D?0.0D:fraction);
        this.styleRef.setFraction(clamped, super.valid);
    }

    public void pressAt(int x, int y) {
        super.canvas.persistence.projectAt((double)x, (double)y, this.tmpVec);
        double scale = ((SphericalPort)super.port).sphere.scale;
        this.tmpVec.xr /= scale;
        this.tmpVec.yr /= scale;
        this.tmpVec.xi /= scale;
        this.tmpVec.yi /= scale;
        ((SphericalPort)super.port).sphere.rotation.transform(this.tmpVec, this.worldVec);
        this.product.setDot(this.worldVec, this.normal);
        this.pressSide = this.product.re;
        if(this.styleRef.flipped) {
            this.pressSide = -this.pressSide;
        }

    }
}
