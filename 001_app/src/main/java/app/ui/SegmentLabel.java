/*
 * Works out the screen geometry of a line or segment element, then paints it, hit-tests it and
 * lets the user drag its label. `refreshContent` finds the two screen endpoints, either from a
 * bounded segment or by cutting an unbounded line at the view edges. It then derives the direction
 * and length fields, and through `placeLabel` the label and anchor positions. `paint`, `hitTest`,
 * `hitLabel` and the drag methods only read that state, so `refreshContent` must run first.
 * `startDrag` must come before `dragTo`, which sets the label position, calls `refreshContent` and
 * may snap the position to an end.
 */
package app.ui;

import de.telnetec.algorithms.Join;
import de.telnetec.animations.Spring;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class SegmentLabel extends ShapeElement implements EditorContext {
	/**
	 * Where the label line enters and leaves the inset view area, set by `placeLabel` and read
	 * again by `getParamAt`.
	 */
	private PointReceiver startPoint, endPoint;
	/**
	 * Ends of the two outer rays, 2000 px beyond each endpoint, drawn instead of the segment when
	 * `isReversed` is set.
	 */
	private PointReceiver lineBase = new PointReceiver();
	private PointReceiver lineTip = new PointReceiver();
	private PointReceiver tmpPoint = new PointReceiver();
	private boolean visible;
	/**
	 * Length of the on-screen segment in pixels, not a unit value; the direction fields are
	 * divided by it.
	 */
	private double unitX;
	/**
	 * Stroke width: corners 1 gives 1, corners 2 gives 3, and corners 0 gives -1.
	 */
	private int unitY;
	private double dirX, dirY;
	private Vec tVec;
	/**
	 * +1 when the label position is measured from `startPoint`, -1 when measured from `endPoint`.
	 * `getParamAt` uses it to turn a pointer back into the same position.
	 */
	private int orientSign;
	/**
	 * When true, the two outer rays are painted rather than the segment between the endpoints.
	 */
	private boolean isReversed;

	/**
	 * Index 1 gives the start and index 2 the end; index 0 and any other index fall back to the
	 * start.
	 */
	public PointReceiver getItem(int i) {
		switch (i) {
		case 1:
			return super.startPos;
		case 2:
			return super.endPos;
		}
		return super.startPos;
	}

	public int getCount() {
		return 3;
	}

	/**
	 * A painter set here before `prepare` keeps `prepare` from creating the spring algorithm.
	 */
	public void setListener(ConicPainter cp) {
		this.animation = cp;
	}

	/**
	 * The element must be a point or a line (PGFlatElement), whose label position styleRef is.
	 */
	public SegmentLabel(PGElement pgelement, Canvas canvas) {
		super(pgelement, canvas);
		startPoint = new PointReceiver();
		endPoint = new PointReceiver();
		super.anchorPos = new PointReceiver();
		super.labelPos = new PointReceiver();
		tVec = new Vec(0.0D, 0.0D, 0.0D);
		this.element = pgelement;
		this.canvas = canvas;
		// The cast requires the element to be a PGFlatElement.
		styleRef = ((PGFlatElement) element).labelPos;
	}

	public void prepare() {
		super.prepare();
		// The spring painter is created once, only when none is set and the behavior is a Spring.
		if (animation == null && element.getBehavior() instanceof Spring) {
			animation = new SpringCoilAlgorithm();
			animation.setContext(this);
		}
	}

	/**
	 * Homogeneous line coordinates copied from the element; the view edges are crossed with it to
	 * find endpoints.
	 */
	public Vec offset = new Vec();
	public Vec offsetVec = new Vec();
	public Complex complexValue = new Complex();

	/**
	 * Recomputes all screen state from the element and its style. Paint and hit testing read the
	 * result.
	 */
	public void refreshContent() {
		valid = false;
		PGFlatElement polygonelement = (PGFlatElement) element;
		ElementStyle elementstyle = getStyle();
		// Only shown elements are enabled, and hidden-flagged ones only on an interactive
		// canvas.
		enabled = polygonelement.inView && (!polygonelement.hidden 
				|| canvas.showAllOption.value);
		EuclideanPort euclideanport = (EuclideanPort) canvas;
		// When cached is set, the stored projections are reused, with projB as the first
		// endpoint.
		if (!cached) {
			offset.assign(polygonelement.coord);
			styleRef.setLine(offset);
			// startIndex 2 uses the extremes of the incidences; startIndex 1, or any LineElement2,
			// uses two explicit ends.
			if (elementstyle.startIndex == 2 
					&& polygonelement.incidences.size() > 1
					&& !(polygonelement instanceof LineElement2)) {
				updateExtremes();
			} else if (elementstyle.startIndex == 1
					|| polygonelement instanceof LineElement2) {
				// For a join, the ends are the coordinates of the two joined elements.
				if (polygonelement.algorithm instanceof Join) {
					PGElement apgelement[] = polygonelement.algorithm
							.getElements();
					setEnds(((PGFlatElement) apgelement[0]).coord,
							((PGFlatElement) apgelement[1]).coord);
				} else if (polygonelement instanceof LineElement2) {
					setEnds(((LineElement2) polygonelement).start,
							((LineElement2) polygonelement).end);
				} else {
					// The style is reset to 0 when no ends can be found, so later refreshes skip
					// this branch.
					elementstyle.startIndex = 0;
				}
			}
		} else {
			setEnds(projB, projA);
		}
		isReversed = false;
		if (polygonelement instanceof LineElement2) {
			isReversed = polygonelement.isFlipped();
		}
		cached = cached;
		// While valid stays false, the line is unbounded and is cut against two opposite view
		// edges. Either projection failing clears enabled.
		if (!valid) {
			// A steep line is cut with the bottom and top edges, any other line with the left and
			// right edges.
			if (offset.isSteep()) {
				tVec.cross(euclideanport.bottomEdge, offset);
				euclideanport.viewport.project(tVec, super.startPos);
				enabled = enabled
						&& euclideanport.viewport.project(tVec, super.startPos);
				tVec.cross(euclideanport.topEdge, offset);
				euclideanport.viewport.project(tVec, super.endPos);
				enabled = enabled
						&& euclideanport.viewport.project(tVec, super.endPos);
			} else {
				tVec.cross(euclideanport.leftEdge, offset);
				euclideanport.viewport.project(tVec, super.startPos);
				enabled = enabled
						&& euclideanport.viewport.project(tVec, super.startPos);
				tVec.cross(euclideanport.rightEdge, offset);
				euclideanport.viewport.project(tVec, super.endPos);
				enabled = enabled
						&& euclideanport.viewport.project(tVec, super.endPos);
			}
		} else if (elementstyle.endIndex > 0) {
			// endIndex stretches the segment. For a LineElement2, endIndex 20 gives d = 0.1, so
			// the ends move to parameters -0.1 and 1.1.
			if (polygonelement instanceof LineElement2) {
				double d = elementstyle.endIndex / 200D;
				computeArcPoint(d + 1.0D, super.endPos);
				computeArcPoint(-d, super.startPos);
				euclideanport.viewport
						.projectPoint(((LineElement2) polygonelement).mid, tmpPoint);
				// (s - m) * (m - e) is positive when the projected midpoint m lies between the
				// ends. When it fails on both axes, the visible part runs through infinity and is
				// drawn as two rays.
				if (!((super.startPos.getX() - tmpPoint.getX())
						* (tmpPoint.getX() - super.endPos.getX()) > -0.000000001D)
						&& !((super.startPos.getY() - tmpPoint.getY())
								* (tmpPoint.getY() - super.endPos.getY()) > -0.000000001D)) {
					isReversed = true;
				}
			} else {
				// Other segments are scaled about their midpoint. endIndex 50 gives a factor of
				// 1.5, so ends at (0,0) and (100,0) move to (-25,0) and (125,0).
				double d1 = elementstyle.endIndex / 100D + 1.0D;
				PointUtils.midpoint(super.scratchPos, super.startPos,
						super.endPos);
				super.endPos.set((super.endPos.getX() - super.scratchPos
						.getX())
						* d1 + super.scratchPos.getX(),
						(super.endPos.getY() - super.scratchPos.getY())
								* d1 + super.scratchPos.getY());
				super.startPos.set((super.startPos.getX() - super.scratchPos
						.getX())
						* d1 + super.scratchPos.getX(),
						(super.startPos.getY() - super.scratchPos.getY())
								* d1 + super.scratchPos.getY());
			}
		}
		// (dirY, dirX) is the end-minus-start vector turned a quarter turn. A dot product with it
		// gives signed distance times `unitX`.
		dirY = super.endPos.getY() - super.startPos.getY();
		dirX = -(super.endPos.getX() - super.startPos.getX());
		unitX = Math.sqrt(dirY * dirY + dirX * dirX);
		// Cleared here so that only a successful `placeLabel` can show handles.
		visible = false;
		if (elementstyle.filled) {
			placeLabel(euclideanport, elementstyle, polygonelement);
		}
		prepare();
		if (animation != null && elementstyle.dashed) {
			animation.update();
		}
		// Computed after `prepare` and the animation update; the paint code reads it.
		unitY = elementstyle.corners * 2 - 1;
		lineBase.set(super.startPos.getX() + dirX / unitX * 2000.0D,
				super.startPos.getY() - dirY / unitX * 2000.0D);
		lineTip.set(super.endPos.getX() - dirX / unitX * 2000.0D,
				super.endPos.getY() + dirY / unitX * 2000.0D);
	}

	private void placeLabel(EuclideanPort euclideanport,
			ElementStyle elementstyle, PGFlatElement polygonelement) {
		// Set by the first crossing found inside the view; a later crossing fills `endPoint` and
		// marks the label visible.
		boolean flag = false;
		double d = 1.0E-007D;
		// The view rectangle is inset by `margin`. The 1e-7 slack keeps crossings that land
		// exactly on the inset border.
		double d1 = euclideanport.margin - d;
		double d2 = canvas.getWidth() - d1 + 2D * d;
		double d3 = canvas.getHeight() - d1 + 2D * d;
		// The label line is crossed with each of the four inset edges in turn.
		tVec.cross(euclideanport.bottomInset, styleRef.line);
		euclideanport.viewport.project(tVec, super.labelPos);
		if (euclideanport.viewport.project(tVec, super.labelPos)) {
			boolean visFlag = super.labelPos.getX() > d1
					&& super.labelPos.getX() < d2
					&& super.labelPos.getY() > d1
					&& super.labelPos.getY() < d3;
			if (visFlag) {
				if (!flag) {
					startPoint.set(super.labelPos);
					flag = true;
				} else {
					endPoint.set(super.labelPos);
					visible = true;
				}
			}
		}
		tVec.cross(euclideanport.topInset, styleRef.line);
		euclideanport.viewport.project(tVec, super.labelPos);
		if (euclideanport.viewport.project(tVec, super.labelPos)) {
			boolean flag2 = super.labelPos.getX() > d1
					&& super.labelPos.getX() < d2
					&& super.labelPos.getY() > d1
					&& super.labelPos.getY() < d3;
			if (flag2) {
				if (!flag) {
					startPoint.set(super.labelPos);
					flag = true;
				} else {
					endPoint.set(super.labelPos);
					visible = true;
				}
			}
		}
		tVec.cross(euclideanport.leftInset, styleRef.line);
		euclideanport.viewport.project(tVec, super.labelPos);
		if (euclideanport.viewport.project(tVec, super.labelPos)) {
			boolean flag3 = super.labelPos.getX() > d1
					&& super.labelPos.getX() < d2
					&& super.labelPos.getY() > d1
					&& super.labelPos.getY() < d3;
			if (flag3) {
				if (!flag) {
					startPoint.set(super.labelPos);
					flag = true;
				} else {
					endPoint.set(super.labelPos);
					visible = true;
				}
			}
		}
		tVec.cross(euclideanport.rightInset, styleRef.line);
		euclideanport.viewport.project(tVec, super.labelPos);
		if (euclideanport.viewport.project(tVec, super.labelPos)) {
			boolean flag4 = super.labelPos.getX() > d1
					&& super.labelPos.getX() < d2
					&& super.labelPos.getY() > d1
					&& super.labelPos.getY() < d3;
			if (flag4) {
				if (!flag) {
					startPoint.set(super.labelPos);
					boolean flag5 = true;
				} else {
					endPoint.set(super.labelPos);
					visible = true;
				}
			}
		}
		// For a bounded segment, the two crossings are clipped to the segment, using
		// `crossWithBase` as the parameter along the line.
		if (valid && !isReversed) {
			double d4 = crossWithBase(startPoint);
			double d5 = crossWithBase(endPoint);
			double d6 = crossWithBase(super.startPos);
			double d7 = crossWithBase(super.endPos);
			// Sorts the crossings so d4 <= d5 before they are clamped against the segment ends d6
			// and d7.
			if (d4 > d5) {
				PointReceiver point2 = startPoint;
				startPoint = endPoint;
				endPoint = point2;
				double d8 = d4;
				d4 = d5;
				d5 = d8;
			}
			if (d4 < d6) {
				startPoint.set(super.startPos);
			}
			if (d5 > d7) {
				endPoint.set(super.endPos);
			}
			// Both crossings before the start, or both past the end, means the visible part misses
			// the segment.
			if (d4 < d6 && d5 < d6 || d4 > d7 && d5 > d7) {
				visible = false;
			}
		}
		if (visible) {
			// For an unbounded line, a position within 0.001 of either end is pushed to -1 or 2,
			// well beyond the chord. The border clamping below then pulls the label back inside.
			double d9 = styleRef.getPosition(valid);
			double d10;
			if (valid) {
				d10 = d9;
			} else {
				d10 = d9;
				if (d10 < 0.001D) {
					d10 = -1D;
				} else if (d10 > 0.999D) {
					d10 = 2D;
				}
			}
			double d11 = 0.0D;
			double d12 = dirY / dirX;
			// The sign of the chord's dot product with (-zr, xr) decides which crossing the
			// position weight d9 applies to. This keeps the position tied to the line's own
			// orientation, not to crossing order.
			if ((startPoint.getX() - endPoint.getX()) * -styleRef.line.zr
					+ (startPoint.getY() - endPoint.getY())
					* styleRef.line.xr > 0.0D) {
				super.anchorPos.set(startPoint.getX() * d9 + endPoint.getX()
						* (1.0D - d9), startPoint.getY() * d9 + endPoint.getY()
						* (1.0D - d9));
				super.labelPos.set(startPoint.getX() * d10 + endPoint.getX()
						* (1.0D - d10), startPoint.getY() * d10 + endPoint.getY()
						* (1.0D - d10));
				orientSign = 1;
			} else {
				super.anchorPos.set(endPoint.getX() * d9 + startPoint.getX()
						* (1.0D - d9), endPoint.getY() * d9 + startPoint.getY()
						* (1.0D - d9));
				super.labelPos.set(endPoint.getX() * d10 + startPoint.getX()
						* (1.0D - d10), endPoint.getY() * d10 + startPoint.getY()
						* (1.0D - d10));
				orientSign = -1;
			}
			// Padding is the style width plus the corner count.
			double d13 = styleRef.width + elementstyle.corners;
			// Box height is text ascent plus descent plus padding on both sides; box width is text
			// width plus padding, or 0 with no label.
			double d14 = Fonts.labelAscent + Fonts.labelDescent + (d13 + d13);
			double d15 = 0.0D;
			if (polygonelement.label != null) {
				d15 = Fonts.labelMetrics
						.stringWidth(polygonelement.label)
						+ (d13 + d13);
			}
			// Cases 0 and 1 follow the sign of the direction's slope; cases 2 and 3 are the same,
			// used when `flipped` matches the line's orientation test. Each case computes the
			// offset from the on-line point to the text origin.
			lineIndex = dirY * dirX < 0.0D ? 0 : 1;
			if (styleRef.flipped == (styleRef.line.xr > 0.0D
					|| styleRef.line.xr == 0.0D
					&& styleRef.line.zr > 0.0D)) {
				lineIndex += 2;
			}
			double d16 = 0.0D;
			double d17 = 0.0D;
			switch (lineIndex) {
			case 0:
				double d18 = (-dirX * d15 / 2D - (dirY * d14) / 2D)
						/ (dirY * dirY + dirX * dirX);
				d16 = d18 * dirX + d13;
				d17 = -d18 * dirY - Fonts.labelDescent - d13;
				break;

			case 1:
				double d19 = (dirX * d15 / 2D - (dirY * d14) / 2D)
						/ (dirY * dirY + dirX * dirX);
				d16 = -d19 * dirX + d13;
				d17 = d19 * dirY + Fonts.labelAscent + d13;
				break;

			case 2:
				double d20 = (dirX * d15 / 2D + (dirY * d14) / 2D)
						/ (dirY * dirY + dirX * dirX);
				d16 = d20 * dirX - d15 + d13;
				d17 = -d20 * dirY + Fonts.labelAscent + d13;
				break;

			case 3:
				double d21 = (dirX * d15 / 2D - (dirY * d14) / 2D)
						/ (dirY * dirY + dirX * dirX);
				d16 = d21 * dirX - d15 + d13;
				d17 = -d21 * dirY - Fonts.labelDescent - d13;
				break;
			}
			// The anchor is the point on the line; only the label is moved off it by the box
			// offset.
			super.anchorPos.set(super.labelPos);
			super.labelPos.translate(d16, d17);
			double d22 = d15 - (d13 + d13);
			double d23 = d14 - (d13 + d13);
			// keep the label inside the visible area, sliding it along the line
			double d28;
			// Each overshoot past an inset border moves the label back to the border. The other
			// coordinate is shifted by the slope d12, so the label slides along the line.
			if ((d28 = d1 - super.labelPos.getX()) > 0.0D) {
				super.labelPos.set(d1, -d12 * d28
						+ super.labelPos.getY());
			}
			if ((d28 = super.labelPos.getX() + d22 - d2) > 0.0D) {
				super.labelPos.set(d2 - d22, d12 * d28
						+ super.labelPos.getY());
			}
			if ((d28 = super.labelPos.getY() + Fonts.labelDescent - d3) > 0.0D) {
				super.labelPos.set((1.0D / d12) * d28
						+ super.labelPos.getX(), d3 - Fonts.labelDescent);
			}
			if ((d28 = d1 - super.labelPos.getY() + Fonts.labelAscent) > 0.0D) {
				super.labelPos.set((-1D / d12) * d28
						+ super.labelPos.getX(), d1 + Fonts.labelAscent);
			}
		}
	}

	/**
	 * Handles are drawn only while the label line has a visible stretch.
	 */
	public void paintHandles(Graphics2D g) {
		if (visible) {
			super.paintHandles(g);
		}
	}

	/**
	 * Blends with the background for lines wider than one pixel (corners > 1), as the conic views do.
	 */
	public Color tintColor(Color color, ElementStyle elementstyle) {
		if (elementstyle != null && elementstyle.corners > 1) {
			return ColorUtil2.blendColors(color, canvas.theme.getBackground());
		}
		return color;
	}

	public ConicPainter animation;

	/**
	 * The background is set as the shape fill colour before any drawing.
	 */
	public void paint(Graphics2D g) {
		ElementStyle elementstyle = getStyle();
		Shapes.setFillColor(canvas.theme.getBackground());
		// A dashed style with a spring painter draws only the animation, plus segment marks for a
		// LineElement2.
		if (animation != null && elementstyle.dashed) {
			animation.paint(g);
			if (element instanceof LineElement2) {
				paintSegments(g, tintColor(getFillColor(), elementstyle));
			}
			return;
		}
		// The shaded side of the line is filled before the line itself, so the line stays on top.
		if (elementstyle.getLevelI() > 0) {
			fillLabelBox(g, super.startPos, super.endPos);
		}
		if (isHighlighted() || element.inView) {
			Color color = tintColor(getFillColor(), elementstyle);
			Color color1 = getShadowColor();
			Color color2 = getLockedColor();
			// The selection shadow uses the outline form when the stroke width is positive, and a
			// width-1 symmetric segment otherwise.
			if (isSelected()) {
				g.setColor(color1);
				if (unitY > 0) {
					drawSegmentSimple(g, unitY, elementstyle.getHovered());
				} else {
					drawSegment(g, 1, elementstyle.getHovered(), true);
				}
			}
			g.setColor(color);
			// The locked overlay is drawn after the main stroke, so it lies on top.
			drawSegment(g, unitY, elementstyle.hovered, false);
			if (elementstyle.getLocked()) {
				g.setColor(color2);
				drawSegment(g, unitY, elementstyle.getHovered(), true);
			}
			if (element instanceof LineElement2) {
				paintSegments(g, color);
			}
		}
	}

	private void drawSegment(Graphics2D g, int l, boolean flag, boolean sym) {
		// With `isReversed`, the two outer rays from each endpoint to 2000 px beyond are drawn,
		// leaving the middle empty.
		if (isReversed) {
			Shapes.drawSegment(g, super.startPos, lineBase, l, flag, sym);
			Shapes.drawSegment(g, lineTip, super.endPos, l, flag, sym);
		} else {
			Shapes.drawSegment(g, super.startPos, super.endPos, l,
					flag, sym);
		}
	}

	private void drawSegmentSimple(Graphics2D g, int l, boolean flag) {
		if (isReversed) {
			Shapes.drawSegmentOutline(g, super.startPos, lineBase, l,
					flag);
			Shapes.drawSegmentOutline(g, lineTip, super.endPos, l,
					flag);
		} else {
			Shapes.drawSegmentOutline(g, super.startPos, super.endPos, l,
					flag);
		}
	}

	public int[] xPoints = new int[5];
	public int[] yPoints = new int[5];
	public int pointCount;

	/**
	 * The arrays hold five points; `fillLabelBox` adds exactly five after a reset.
	 */
	private void addPolyPoint(int i, int j) {
		xPoints[pointCount] = i;
		yPoints[pointCount] = j;
		pointCount++;
	}

	private void resetPolyPoints() {
		pointCount = 0;
	}

	/**
	 * Fills a large quadrilateral on one side of the line through the two points. For P=(0,0) and
	 * Q=(1,0), the corners are (-99,0), (-99,1000), (101,1000) and (101,0): 100 segment lengths
	 * past each end, and 1000 lengths to one side.
	 */
	private void fillLabelBox(Graphics graphics, PointReceiver point,
			PointReceiver point1) {
		graphics.setColor(getFillColor());
		int i = 0;
		int j = 0;
		resetPolyPoints();
		addPolyPoint(
				(int) (100D * point.getX() + -99D * point1.getX()),
				(int) (100D * point.getY() + -99D * point1.getY()));
		addPolyPoint(
				(int) (100D * point.getX() + -99D * point1.getX())
						+ (int) (point.getY() - point1.getY()) * 1000,
				(int) (100D * point.getY() + -99D * point1.getY())
						+ (int) (-point.getX() + point1.getX()) * 1000);
		addPolyPoint(
				(int) (-100D * point.getX() + 101D * point1.getX())
						+ (int) (point.getY() - point1.getY()) * 1000,
				(int) (-100D * point.getY() + 101D * point1.getY())
						+ (int) (-point.getX() + point1.getX()) * 1000);
		addPolyPoint(
				(int) (-100D * point.getX() + 101D * point1.getX()),
				(int) (-100D * point.getY() + 101D * point1.getY()));
		addPolyPoint(
				(int) (100D * point.getX() + -99D * point1.getX()),
				(int) (100D * point.getY() + -99D * point1.getY()));
		// The fifth point repeats the first, and only the first four are passed to the fill.
		graphics.fillPolygon(xPoints, yPoints, pointCount - 1);
	}

	/**
	 * Uses the segment's bounding box widened by 6 px, and also requires enabled.
	 */
	private boolean inBounds(int i, int j) {
		double d = super.startPos.getX() < super.endPos.getX() ? super.startPos
				.getX()
				: super.endPos.getX();
		double d1 = super.startPos.getX() < super.endPos.getX() ? super.endPos
				.getX()
				: super.startPos.getX();
		double d2 = super.startPos.getY() < super.endPos.getY() ? super.startPos
				.getY()
				: super.endPos.getY();
		double d3 = super.startPos.getY() < super.endPos.getY() ? super.endPos
				.getY()
				: super.startPos.getY();
		return i > d - 6D
				&& i < d1 + 6D
				&& j > d2 - 6D
				&& j < d3 + 6D
				&& enabled;
	}

	/**
	 * With the spring painter active, hit testing goes entirely to it.
	 */
	public boolean hitTest(int i, int j) {
		if (animation != null && getStyle().dashed) {
			return animation.hitTest(i, j);
		}
		// Cross product of the pointer offset with the segment. Its absolute value over `unitX` is
		// the distance to the line. For ends (0,0) and (10,0) and pointer (5,3), d = -30, and 30 <
		// 60 means it hits at 3 px.
		double d = (i - super.startPos.getX()) * dirY
				+ (j - super.startPos.getY()) * dirX;
		return (d > 0.0D ? d : -d) < 6D * unitX
				&& inBounds(i, j)
				&& element.inView;
	}

	/**
	 * The hit box runs from 5 px left of the label origin to 5 px past the text width, and 5 px
	 * beyond ascent and descent.
	 */
	public boolean hitLabel(int i, int j) {
		int k = (int) super.labelPos.getX();
		int l = (int) super.labelPos.getY();
		int i1 = element.label == null ? 0 : Fonts.labelMetrics
				.stringWidth(element.label);
		return enabled && getStyle().filled
				&& k - i < 5 && i - k < i1 + 5
				&& j - l < Fonts.labelDescent + 5
				&& l - j < Fonts.labelAscent + 5;
	}

	public double dragOffset;
	public double dragParam;

	/**
	 * Returns 1 at `startPoint` and 0 at `endPoint`, reversed when `orientSign` is -1. This
	 * matches the weight `placeLabel` gives d9.
	 */
	public double getParamAt(double d, double d1) {
		double dir1 = crossWithBase(startPoint);
		double dir2 = crossWithBase(endPoint);
		double paramDist = (dir2 - crossAt(d, d1)) / (dir2 - dir1);
		if (orientSign == -1) {
			paramDist = 1.0D - paramDist;
		}
		return paramDist;
	}

	/**
	 * Moves the label to the position under the pointer and sets which side of the line it sits
	 * on.
	 */
	public void dragTo(int i, int j) {
		EuclideanPort euclideanport = (EuclideanPort) canvas;
		double d = 1.0E-007D;
		double d1 = euclideanport.margin - d;
		double d2 = canvas.getWidth() - d1 + 2D * d;
		double d3 = canvas.getHeight() - d1 + 2D * d;
		FontMetrics fontmetrics = Fonts.labelMetrics;
		int k = fontmetrics
				.stringWidth(element.label);
		// The position is clamped to [0, 1] after `dragOffset` is added.
		double d8 = getParamAt(i, j) + dragOffset;
		if (d8 > 1.0D) {
			d8 = 1.0D;
		} else if (d8 < 0.0D) {
			d8 = 0.0D;
		}
		styleRef.setPosition(d8, valid);
		// `dragParam` carries the starting side, negated if the label was flipped. `flipped`
		// therefore keeps its value while the pointer stays on the same side and toggles once it
		// crosses the line.
		styleRef.flipped = dragParam * ((i - super.startPos.getX()) * dirY + (j - super.startPos
				.getY()) * dirX) < 0.0D;
		// The geometry must be refreshed before the border check, which reads the new labelPos.
		refreshContent();
		// near the border the label snaps to one end of the line
		if ((d1 - super.labelPos.getX() > -10D
				|| super.labelPos.getX() + k - d2 > -10D
				|| super.labelPos.getY() + Fonts.labelDescent - d3 > -10D
				|| d1 - super.labelPos.getY() + Fonts.labelAscent > -10D)
				&& !valid) {
			double d9;
			// On an unbounded line within 10 px of the border, the position snaps to whichever end
			// is nearer.
			if (d8 < 0.5D) {
				d9 = 0.0D;
			} else {
				d9 = 1.0D;
			}
			styleRef.setPosition(d9, valid);
		}
	}

	/**
	 * Records the pointer's signed side of the line at drag start; `dragTo` compares against it.
	 */
	public void startDrag(int i, int j) {
		dragOffset = 0.0D;
		dragParam = (i - super.startPos.getX()) * dirY
				+ (j - super.startPos.getY()) * dirX;
		if (styleRef.flipped) {
			dragParam *= -1D;
		}
	}
}
