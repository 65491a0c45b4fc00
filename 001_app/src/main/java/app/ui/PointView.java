package app.ui;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * Draws a locus as the polyline through the positions its tracer takes while the mover runs along
 * its path. The step adapts to the drawing: it grows while neighbouring points lie closer than
 * lowerThreshold pixels and shrinks while they lie farther apart than upperThreshold. Where the
 * samples are lines in the view (an envelope, or a locus in a polar view), the point drawn is
 * where the line meets its neighbour a small step further on.
 */
public abstract class PointView extends Expression {

	public static final int MAX_POINTS = 1000;

	/**
	 * The path parameter (1 is a half turn of the mover) that one unit of currentZoom steps.
	 */
	private static final double STEP = 0.001;

	/**
	 * Index of the last traced point; -1 while nothing is traced.
	 */
	public int pointCount = -1;
	/**
	 * One more than MAX_POINTS: pointCount runs up to MAX_POINTS as an index, giving MAX_POINTS +
	 * 1 points.
	 */
	public double[] xCoords = new double[MAX_POINTS + 1];
	public double[] yCoords = new double[MAX_POINTS + 1];
	/** other names of xCoords and yCoords, the same arrays */
	public double[] xs = xCoords, ys = yCoords;
	public Vec transform = new Vec();
	public boolean inverse;
	public PointReceiver scratchPoint = new PointReceiver();

	/**
	 * The locus algorithm that moves the mover. Each of its steps puts the tracer into dragVec;
	 * the small step of an envelope puts it into dragPoint. moveCount is what the last step
	 * reported: 0 while the trace goes on.
	 */
	public Locus solver;
	public Vec dragVec = new Vec();
	public Vec dragPoint = new Vec();
	public int moveCount;

	/**
	 * The step is currentZoom units, starting at defaultZoom and at most maxZoom; a step that
	 * lands too far off is divided by zoomOutFactor, one that lands too near multiplied by
	 * zoomInFactor.
	 */
	public double currentZoom, defaultZoom, maxZoom;
	public double upperThreshold, lowerThreshold;
	public double zoomInFactor, zoomOutFactor;

	public PointView(PGElement element, Canvas canvas) {
		super(element, canvas);
	}

	public void refreshContent() {
		update();
	}

	/**
	 * Traces the locus again and places its points with the canvas's current view.
	 */
	public void update() {
		solver = (Locus) element.algorithm;
		applyDefaultLimits();
		// Every trace starts again from the default step, not from the step the last trace ended
		// with.
		currentZoom = defaultZoom;
		pointCount = -1;
		// A nonzero result from beginPointTrace leaves state at -1, so nothing is traced and
		// pointCount stays -1.
		int state = solver.beginPointTrace(dragVec) == 0 ? 0 : -1;
		while (state >= 0 && pointCount < MAX_POINTS) {
			computeMove(scratchPoint, currentZoom);
			pointCount++;
			xs[pointCount] = scratchPoint.getX();
			ys[pointCount] = scratchPoint.getY();
			// adjustZoom compares the last two points, so it needs a second one.
			if (pointCount > 0)
				adjustZoom();
			// A jump (through infinity) stays too long however small the step: the step keeps a
			// thousandth of its default.
			currentZoom = Math.max(defaultZoom / 1000, Math.min(currentZoom, maxZoom));
			// The point of the step that ends the trace is still drawn.
			if (state != 0 || moveCount != 0)
				break;
			// With the defaults the parameter step starts at 0.001 × 10 = 0.01 and stays between
			// 0.00001 and 0.1.
			state = solver.solve(STEP * currentZoom, dragVec);
		}
		// Runs even when beginPointTrace failed.
		solver.endTrace();
		refresh();
	}

	/**
	 * The screen position of the point dragVec gives; for samples that are lines, of the point
	 * where the line meets the one a small step further on.
	 */
	public void computeMove(PointReceiver newPos, double zoom) {
		moveCount = 0;
		if (inverse) {
			// For line samples, a tiny step gives a second line in dragPoint, and the cross
			// product of two lines is where they meet. Its result becomes moveCount, so this small
			// step can end the trace too.
			moveCount = solver.solve(0.000001, dragPoint);
			dragVec.cross(dragPoint);
		}
		canvas.persistence.toScreen(dragVec, newPos);
	}

	/**
	 * Adapts the step to the distance in pixels between the last two points.
	 */
	public void adjustZoom() {
		double dx = xs[pointCount] - xs[pointCount - 1];
		double dy = ys[pointCount] - ys[pointCount - 1];
		double distance = Math.sqrt(dx * dx + dy * dy);
		// Off the view the step is not shortened, so that a locus running off to infinity comes
		// back within the points.
		if (distance > upperThreshold && !offView(pointCount - 1))
			currentZoom = currentZoom / zoomOutFactor;
		else if (distance < lowerThreshold)
			currentZoom = currentZoom * zoomInFactor;
	}

	/**
	 * Whether the points i and i + 1 are joined, as drawn and hit: not by a jump, a step longer
	 * than the hit radius or between two points off the view (through infinity, from branch to
	 * branch).
	 */
	public boolean joins(int i) {
		double dx = xCoords[i + 1] - xCoords[i];
		double dy = yCoords[i + 1] - yCoords[i];
		// getHitRadius is a squared length, compared with dx² + dy² without a root. By default it
		// is Integer.MAX_VALUE, so only off-view pairs are split.
		return dx * dx + dy * dy <= getHitRadius() && !offView(i);
	}

	/** Whether the points i and i + 1 both lie off the view: no part of a locus drawn there. */
	public boolean offView(int i) {
		int w = canvas.getWidth(), h = canvas.getHeight();
		// A view of width 0 counts nothing as off view.
		return w > 0 && (xs[i] < 0 || xs[i] > w || ys[i] < 0 || ys[i] > h)
				&& (xs[i + 1] < 0 || xs[i + 1] > w || ys[i + 1] < 0 || ys[i + 1] > h);
	}

	public void applyDefaultLimits() {
		// Called at the start of every update, so a subclass changes these limits by overriding
		// this method.
		maxZoom = 100.0;
		upperThreshold = 10.0;
		lowerThreshold = 1.0;
		defaultZoom = 10.0;
		zoomInFactor = 1.2;
		zoomOutFactor = 4.0;
	}

	/**
	 * Called after the points are placed; a view keeps here what it needs to move them when only
	 * the view changes.
	 */
	public void refresh() {
	}

	/**
	 * The view changed size: the points move with it until the next trace.
	 */
	public void updateLayout() {
		transformPoints();
		refresh();
	}

	/** projectPoints under the name the Euclidean locus view gives it */
	public void transformPoints() {
		projectPoints();
	}

	/**
	 * Moves the placed points from the view they were placed in to the current one; by default
	 * they stay until the next trace.
	 */
	public void projectPoints() {
	}

	/**
	 * The squared length in pixels up to which neighbouring points are joined; a longer step is
	 * a jump, around the rim of a disk or through infinity.
	 */
	public int getHitRadius() {
		return getHandleSize();
	}

	public int getHandleSize() {
		return Integer.MAX_VALUE;
	}

	public void paint(Graphics2D g) {
		// A polyline needs at least two points, indices 0 and 1.
		if (!visible || pointCount < 1)
			return;
		// the element's colour, as lines and circles are drawn
		g.setColor(isSelected() ? getHighlightColor() : element.colorFor(getStyle(), canvas.getState()));
		// pointCount is the last index, not a count: segment i joins i and i + 1.
		for (int i = 0; i < pointCount; i++) {
			if (joins(i))
				g.drawLine((int) xCoords[i], (int) yCoords[i], (int) xCoords[i + 1],
						(int) yCoords[i + 1]);
		}
	}

	/**
	 * Hit when the point lies within 4 pixels of one of the polyline's segments.
	 */
	public boolean hitTest(int x, int y) {
		for (int i = 0; i < pointCount; i++) {
			double dx = xCoords[i + 1] - xCoords[i];
			double dy = yCoords[i + 1] - yCoords[i];
			double len2 = dx * dx + dy * dy;
			if (!joins(i))
				continue;
			// t is where the point projects onto the segment, clamped to its ends. A zero-length
			// segment tests its start.
			double t = len2 == 0 ? 0 : ((x - xCoords[i]) * dx + (y - yCoords[i]) * dy) / len2;
			t = Math.max(0, Math.min(1, t));
			double ex = xCoords[i] + t * dx - x;
			double ey = yCoords[i] + t * dy - y;
			// 16 is 4 pixels squared.
			if (ex * ex + ey * ey <= 16)
				return true;
		}
		return false;
	}
}
