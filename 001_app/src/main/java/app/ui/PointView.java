package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * Draws a locus as the polyline through the positions its tracer takes while the mover runs along
 * its path. The points are traced by update and projected to the screen by refresh.
 */
public abstract class PointView extends Expression {

	public static final int MAX_POINTS = 1000;

	/**
	 * Index of the last traced point; -1 while nothing is traced.
	 */
	public int pointCount = -1;
	public double[] xCoords = new double[MAX_POINTS + 1];
	public double[] yCoords = new double[MAX_POINTS + 1];
	public Vec[] worldPoints = new Vec[MAX_POINTS + 1];
	public Vec transform = new Vec();
	public boolean inverse;
	private PointReceiver screenPoint = new PointReceiver();

	public PointView(PGElement element, Canvas canvas) {
		super(element, canvas);
		for (int i = 0; i < worldPoints.length; i++)
			worldPoints[i] = new Vec();
	}

	public void refreshContent() {
		update();
	}

	/**
	 * Traces the locus again, with a step of a hundredth of the path.
	 */
	public void update() {
		pointCount = ((LocusElement) element).computeLocusPoints(MAX_POINTS, 0.01,
				worldPoints, null) - 1;
		refresh();
	}

	/**
	 * Projects the traced points with the canvas's current view.
	 */
	public void refresh() {
		for (int i = 0; i <= pointCount; i++) {
			canvas.persistence.projectPoint(worldPoints[i], screenPoint);
			xCoords[i] = screenPoint.getX();
			yCoords[i] = screenPoint.getY();
		}
	}

	public void paint(Graphics2D g) {
		if (!visible || pointCount < 1)
			return;
		// the element's colour, as lines and circles are drawn
		g.setColor(isSelected() ? getHighlightColor() : element.colorFor(getStyle(), canvas.getState()));
		for (int i = 0; i < pointCount; i++) {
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
			double t = len2 == 0 ? 0 : ((x - xCoords[i]) * dx + (y - yCoords[i]) * dy) / len2;
			t = Math.max(0, Math.min(1, t));
			double ex = xCoords[i] + t * dx - x;
			double ey = yCoords[i] + t * dy - y;
			if (ex * ex + ey * ey <= 16)
				return true;
		}
		return false;
	}
}
