/*
 * Turns a conic element into a drawable circular arc and paints it with optional arrow heads; when
 * the conic is degenerate it draws two straight pieces instead. updateArc must run before paintArc
 * or hitTest, because it fills the point buffers, the screen center, the two angles, the
 * degenerate flag and the arrow points those methods read. For a proper circle it samples points
 * from the start point to the end point, choosing the direction that passes through the middle
 * point. For a degenerate conic it hands off to allocBuffers, which builds two line segments or
 * rays.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;

public final class ArcElement extends ShapeRenderer
{
	private ConicData conic = new ConicData();
	private DependentPoint geometry;
	/**
	 * Integer copies of the sampled arc points, used by paint; pathX and pathY hold the same
	 * points as doubles for paintSampled.
	 */
	private int[] screenX;
	private int[] screenY;
	private double[] pathX;
	private double[] pathY;
	/**
	 * Endpoints of the two pieces drawn in place of the arc when the conic is degenerate;
	 * allocBuffers fills them.
	 */
	private double[] lineX = new double[2];
	private double[] lineY = new double[2];
	private double[] extraX = new double[2];
	private double[] extraY = new double[2];
	/**
	 * Number of valid entries in the four sample buffers. updateArc caps the step count at 1000,
	 * so this is at most 1001, which fits the 1002 slots made by allocate(1000).
	 */
	private int pointCount;
	private PointReceiver center = new PointReceiver();
	private Vec pointVec = new Vec();
	private PointReceiver startPt = new PointReceiver();
	private PointReceiver midPt = new PointReceiver();
	private PointReceiver endPt = new PointReceiver();
	private PointReceiver arrowTipA = new PointReceiver();
	private PointReceiver arrowTipB = new PointReceiver();
	private PointReceiver arrowA = new PointReceiver();
	private PointReceiver arrowB = new PointReceiver();
	/**
	 * Angles come from atan2(dx, dy) with the arguments swapped, so angle a puts a point at (cx +
	 * r·sin a, cy + r·cos a), matching the sampling in updateArc. endAngle may be shifted by 2π
	 * beyond the atan2 range.
	 */
	private double startAngle;
	private double endAngle;
	private boolean degenerate;
	private boolean hasStartArrow;
	private boolean hasEndArrow;

	public ArcElement(PGElement element, Canvas canvas)
	{
		super(element, canvas);
		geometry = (DependentPoint)element;
		allocate(1000);
	}

	public boolean hasArrows()
	{
		return hasStartArrow || hasEndArrow;
	}

	public void allocate(int count)
	{
		// The two extra slots leave room for the count + 1 points produced when the step count
		// equals count.
		int size = count + 2;
		screenX = new int[size];
		screenY = new int[size];
		pathX = new double[size];
		pathY = new double[size];
	}

	public void paint(Graphics2D g)
	{
		paintArc(g, false);
	}

	public void paintSampled(Graphics2D g)
	{
		paintArc(g, true);
	}

	public void paintArc(Graphics2D g, boolean sampled)
	{
		// Arrows are still painted when the arc itself is hidden.
		if (!visible && !hasArrows())
		{
			return;
		}

		Color fill = getFillColor();
		Color stroke = getStrokeColor();

		if (!degenerate)
		{
			// With a non-empty style the path is first drawn in the shadow color, then drawn again
			// with stroke and fill below.
			if (element.style.count() > 0)
			{
				if (sampled)
				{
					drawPath(g, stroke, getShadowColor(), pathX, pathY, pointCount);
				}
				else
				{
					drawPath(g, stroke, getShadowColor(), screenX, screenY, pointCount);
				}
			}
			if (sampled)
			{
				drawPathShadowed(g, stroke, fill, pathX, pathY, pointCount, element.style.corners);
			}
			else
			{
				drawPathShadowed(g, stroke, fill, screenX, screenY, pointCount, element.style.corners);
			}
		}
		else
		{
			// In the degenerate case both pieces are two-point paths.
			drawPathShadowed(g, stroke, fill, lineX, lineY, 2, element.style.corners);
			drawPathShadowed(g, stroke, fill, extraX, extraY, 2, element.style.corners);
		}

		if (hasStartArrow)
		{
			ElementRenderer.paintElement(g, arrowA, arrowTipA, 1, fill, this);
		}
		if (hasEndArrow)
		{
			ElementRenderer.paintElement(g, arrowB, arrowTipB, 1, fill, this);
		}
	}

	private Complex complexPoint = new Complex();

	/**
	 * Builds the degenerate geometry from screen positions: midPt receives geometry.endPoint and
	 * endPt receives geometry.direction.
	 */
	public void allocBuffers()
	{
		canvas.persistence.transformToScreen(geometry.startPoint, startPt);
		canvas.persistence.transformToScreen(geometry.endPoint, midPt);
		canvas.persistence.transformToScreen(geometry.direction, endPt);

		// Unit vector from endPt towards startPt, used to extend rays outward from both ends.
		double dx = startPt.getX() - endPt.getX();
		double dy = startPt.getY() - endPt.getY();
		double len = Math.sqrt(dx * dx + dy * dy);
		double dir_x = dx / len;
		double dir_y = dy / len;

		// True when midPt lies strictly between startPt and endPt in x or in y. Example: x values
		// 0, 5, 10 give (0−5)·(5−10) = 25 > 0.
		boolean collinear = (startPt.getX() - midPt.getX()) * (midPt.getX() - endPt.getX()) > 0
			|| (startPt.getY() - midPt.getY()) * (midPt.getY() - endPt.getY()) > 0;

		if (collinear)
		{
			lineX[0] = startPt.getX();
			lineY[0] = startPt.getY();
			lineX[1] = endPt.getX();
			lineY[1] = endPt.getY();
			extraX[0] = startPt.getX();
			extraY[0] = startPt.getY();
			extraX[1] = endPt.getX();
			extraY[1] = endPt.getY();

			ArrowStyle arrow = element.getArrowStyle();
			if (arrow != null && arrow.getArrowMode() != 0)
			{
				// HeadLength is read as a percentage: 50 gives t = 0.5, halfway between the two
				// ends.
				double t = arrow.getHeadLength() / 100.0;
				int mode = arrow.getArrowMode();
				hasStartArrow = mode == 2 || mode == 3;
				if (hasStartArrow)
				{
					arrowA.set((1 - t) * endPt.getX() + t * startPt.getX(),
						(1 - t) * endPt.getY() + t * startPt.getY());
					// The tip is startPt reflected through endPt: start (0,0) and end (10,0) give
					// (20,0).
					arrowTipA.set(2.0 * endPt.getX() - startPt.getX(),
						2.0 * endPt.getY() - startPt.getY());
				}
				hasEndArrow = mode == 1 || mode == 3;
				if (hasEndArrow)
				{
					arrowB.set((1 - t) * startPt.getX() + t * endPt.getX(),
						(1 - t) * startPt.getY() + t * endPt.getY());
					arrowTipB.set(2.0 * startPt.getX() - endPt.getX(),
						2.0 * startPt.getY() - endPt.getY());
				}
			}
		}
		else
		{
			// Otherwise two 1000-pixel rays point away from each other, one leaving startPt and
			// one ending at endPt; coordinates are truncated to whole pixels.
			lineX[0] = (int)startPt.getX();
			lineY[0] = (int)startPt.getY();
			lineX[1] = (int)(startPt.getX() + 1000 * dir_x);
			lineY[1] = (int)(startPt.getY() + 1000 * dir_y);
			extraX[0] = (int)(endPt.getX() - 1000 * dir_x);
			extraY[0] = (int)(endPt.getY() - 1000 * dir_y);
			extraX[1] = (int)endPt.getX();
			extraY[1] = (int)endPt.getY();

			ArrowStyle arrow = element.getArrowStyle();
			if (arrow != null && arrow.getArrowMode() != 0)
			{
				double t = arrow.getHeadLength() / 100.0;
				int mode = arrow.getArrowMode();
				// On the rays an arrow appears only when t lies within 0.001 of either end.
				hasStartArrow = (mode == 2 || mode == 3) && (t < 0.001 || t > 0.999);
				if (hasStartArrow)
				{
					arrowA.set((1 - t) * endPt.getX() + t * startPt.getX(),
						(1 - t) * endPt.getY() + t * startPt.getY());
					// the position is reused below for the end arrow
					t = t < 0.5 ? 2.0 : 2.0;
					// With t = 2 the tip is 2·startPt − endPt, endPt reflected through startPt.
					arrowTipA.set((1 - t) * endPt.getX() + t * startPt.getX(),
						(1 - t) * endPt.getY() + t * startPt.getY());
				}
				hasEndArrow = (mode == 1 || mode == 3) && (t < 0.001 || t > 0.999);
				if (hasEndArrow)
				{
					arrowB.set((1 - t) * startPt.getX() + t * endPt.getX(),
						(1 - t) * startPt.getY() + t * endPt.getY());
					double tipT = t < 0.5 ? 2.0 : 2.0;
					// tipT = 2 places the tip at 2·endPt − startPt.
					arrowTipB.set((1 - tipT) * startPt.getX() + tipT * endPt.getX(),
						(1 - tipT) * startPt.getY() + tipT * endPt.getY());
				}
			}
		}
	}

	public Complex matrix = new Complex();
	public Complex tmpMatrix = new Complex();

	public void updateArc()
	{
		// The arc is visible only while in view, and only if it is valid or the canvas shows all
		// elements.
		visible = ((PGElement)element).inView && (((PGElement)element).valid || canvas.showAllOption.value);
		// The arrow flags are reset on each update, so an arrow does not persist once the style
		// stops asking for it.
		hasStartArrow = false;
		hasEndArrow = false;
		conic.copyFrom(((ConicElement)element).coords);

		complexPoint.setDeterminant(conic);
		matrixA.copyFrom(conic);
		matrix.assign(conic.m20r, conic.m20i).mulValue(conic.m20r, conic.m20i);
		tmpMatrix.assign(conic.m21r, conic.m21i).mulValue(conic.m21r, conic.m21i);
		matrix.mul(tmpMatrix);
		tmpMatrix.assign(conic.m00r, conic.m00i).mulValue(conic.m22r, conic.m22i);
		matrix.subtract(tmpMatrix).subValue(conic.m00r, conic.m00i).subValue(conic.m00r, conic.m00i);
		// A zero determinant marks the conic as degenerate; allocBuffers then builds straight
		// pieces and arc sampling is skipped.
		degenerate = complexPoint.isZero();

		if (degenerate)
		{
			allocBuffers();
			return;
		}

		// Center and squared radius come from the real parts of the conic coefficients. The sign
		// of r2 is dropped before the square root, and the result is scaled to screen pixels.
		double cx = -conic.m02r / conic.m00r;
		double cy = -conic.m12r / conic.m11r;
		double r2 = (conic.m00r * (cx * cx + cy * cy) + 2 * conic.m02r * cx + 2 * conic.m12r * cy + conic.m22r) / conic.m00r;
		double radius = Math.sqrt(r2 > 0 ? r2 : -r2) * ((CoordinateSystem)canvas.persistence).scale;

		pointVec.set(cx, cy, 1);
		canvas.persistence.transformToScreen(pointVec, center);
		canvas.persistence.transformToScreen(geometry.startPoint, startPt);
		canvas.persistence.transformToScreen(geometry.endPoint, midPt);
		canvas.persistence.transformToScreen(geometry.direction, endPt);

		startAngle = Math.atan2(startPt.getX() - center.getX(), startPt.getY() - center.getY());
		double midAngle = Math.atan2(midPt.getX() - center.getX(), midPt.getY() - center.getY());
		endAngle = Math.atan2(endPt.getX() - center.getX(), endPt.getY() - center.getY());
		pointCount = 0;

		// Picks the sweep direction that passes through midAngle. Start 0, mid 1, end 2 gives
		// (2)(−1)(1) < 0, so dir = 1 and the sweep is +2. With mid 3 instead, (2)(−3)(−1) > 0, so
		// dir = −1 and end becomes 2 − 2π ≈ −4.28; the sweep then runs down through 3 − 2π ≈
		// −3.28.
		int dir = (endAngle - startAngle) * (startAngle - midAngle) * (endAngle - midAngle) > 0 ? -1 : 1;
		double angle = startAngle;
		endAngle = (endAngle - startAngle) * dir > 0 ? endAngle : endAngle + dir * 2 * Math.PI;
		double sweep = endAngle - startAngle;
		// The sample count grows with the square root of the radius and with the swept angle:
		// radius 100 over π gives (int)(3·10·3.14) = 94 steps, which is 95 points.
		double steps = (int)(3 * Math.sqrt(radius) * Math.abs(sweep));

		if (steps > 1000)
		{
			steps = 1000;
		}
		double step = sweep / steps;

		for (int k = 0; k <= steps; k++)
		{
			double x = center.getX() + radius * Math.sin(angle);
			double y = center.getY() + radius * Math.cos(angle);
			angle += step;

			screenX[pointCount] = (int)(pathX[pointCount] = x);
			screenY[pointCount] = (int)(pathY[pointCount] = y);
			pointCount++;
		}

		ArrowStyle arrow = element.getArrowStyle();
		if (arrow != null && arrow.getArrowMode() != 0)
		{
			int headWidth = arrow.getHeadWidth();
			double t = arrow.getHeadLength() / 100.0;
			int mode = arrow.getArrowMode();
			// Head width becomes an angle along the circle, capped at 1 radian and given the
			// sweep's sign. Width 10 on radius 100 gives 10·0.5·π/100 ≈ 0.157.
			double angleOffset = headWidth * 0.5 * Math.PI / radius;
			if (angleOffset > 1.0)
			{
				angleOffset = 1.0;
			}
			if (angleOffset * sweep < 0)
			{
				angleOffset = -angleOffset;
			}

			// On the arc, modes 1 and 3 give a start arrow and modes 2 and 3 give an end arrow.
			hasStartArrow = mode == 1 || mode == 3;
			if (hasStartArrow)
			{
				// The arrow base sits at fraction t of the sweep from the start, and the tip is
				// one angleOffset back toward startAngle.
				double mid = (1 - t) * startAngle + t * endAngle;
				arrowTipA.set(center.getX() + radius * Math.sin(mid - angleOffset),
					center.getY() + radius * Math.cos(mid - angleOffset));
				arrowA.set(center.getX() + radius * Math.sin(mid),
					center.getY() + radius * Math.cos(mid));
			}

			hasEndArrow = mode == 2 || mode == 3;
			if (hasEndArrow)
			{
				// The end arrow mirrors this: fraction t is measured back from the end, and the
				// tip lies one angleOffset further forward.
				double mid = t * startAngle + (1 - t) * endAngle;
				arrowTipB.set(center.getX() + radius * Math.sin(mid + angleOffset),
					center.getY() + radius * Math.cos(mid + angleOffset));
				arrowB.set(center.getX() + radius * Math.sin(mid),
					center.getY() + radius * Math.cos(mid));
			}
		}
	}

	public boolean hitTest(int x, int y)
	{
		if (!super.hitTest(x, y))
		{
			return false;
		}
		double angle = Math.atan2(x - center.getX(), y - center.getY());
		// A positive product means angle lies strictly between startAngle and endAngle, whichever
		// of the two is larger.
		if ((startAngle - angle) * (angle - endAngle) > 0)
		{
			return true;
		}
		// The next two tests retry with angle shifted by −2π and by +2π, because endAngle may lie
		// outside the atan2 range. Example: start 0, end −4.28 and click angle 2.5 fail directly,
		// but 2.5 − 2π ≈ −3.78 lies between them.
		if (((startAngle - (angle - 2 * Math.PI)) * (angle - 2 * Math.PI - endAngle)) > 0)
		{
			return true;
		}
		if ((startAngle - (angle - 2 * Math.PI + 4 * Math.PI)) * (angle - 2 * Math.PI + 4 * Math.PI - endAngle) > 0)
		{
			return true;
		}
		return false;
	}
}
