/*
 * Draws and hit-tests an angle mark at a vertex. refreshContent projects the element's three
 * points and turns them into a start direction and a sweep in degrees, and paint and hitTest read
 * only those fields, so refreshContent must run first. The mark is stacked filled layers: an
 * optional highlight ring, a fill disc, then an inner disc, drawn as arcs, or as squares when the
 * sweep is a right angle.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.awt.Graphics2D;

public class AngleMarker extends Expression {
	public PointReceiver center = new PointReceiver();
	public PointReceiver startPoint = new PointReceiver();
	public PointReceiver endPoint = new PointReceiver();
	public double startAngle;
	public double endAngle;
	public double sweepSource;
	public double startDegrees;
	public double sweepDegrees;
	/**
	 * True when the sweep passed a full turn before refreshContent reduced it; paint then lays
	 * full discs under the arc.
	 */
	public boolean wrapsFullTurn = false;
	public int radius;
	public int haloRadius;

	public AngleMarker(PGElement element, Canvas canvas) {
		super(element, canvas);
	}

	public void paint(Graphics2D g) {
		ElementStyle style = getStyle();
		Color fill = getFillColor();
		Color halo = getHighlightColor();
		if (element.isMarked() || element.isHighlighted() || isDirty()) {
			// Sizes follow the style's sides value; e.g. sides 3 gives radius 18, haloRadius 20
			// and a 44-pixel box for the highlight arc.
			radius = style.sides + 15;
			haloRadius = radius + style.corners;
			haloRadius = radius + 2;
			int haloSize = 2 * haloRadius;
			int size = 2 * radius;
			if (wrapsFullTurn) {
				if (element.isMarked() || element.isHighlighted()) {
					g.setColor(halo);
					g.fillArc((int) center.getX() - haloRadius - 2, (int) center.getY() - haloRadius - 2,
							haloSize + 4, haloSize + 4, (int) startDegrees, 360);
				}
				g.setColor(fill);
				g.fillArc((int) center.getX() - haloRadius, (int) center.getY() - haloRadius, haloSize,
						haloSize, (int) startDegrees, 360);
				g.setColor(canvas.theme.getForeground());
				g.setColor(canvas.palette.derive(0.1));
				g.fillArc((int) center.getX() - radius, (int) center.getY() - radius, size, size,
						(int) startDegrees, 360);
			}
			// A right angle is drawn as a square instead of an arc.
			if (Math.round(sweepDegrees * 1000.0) == 90000L && ((ViewSettings) element).isVisible()) {
				drawLayers(g, radius, haloRadius);
			} else {
				if (element.isMarked() || element.isHighlighted()) {
					g.setColor(halo);
					g.fillArc((int) center.getX() - haloRadius - 2, (int) center.getY() - haloRadius - 2,
							haloSize + 4, haloSize + 4, (int) startDegrees, (int) sweepDegrees);
				}
				g.setColor(fill);
				g.fillArc((int) center.getX() - haloRadius, (int) center.getY() - haloRadius, haloSize,
						haloSize, (int) startDegrees, (int) sweepDegrees);
				g.setColor(canvas.palette.derive(0.3));
				g.fillArc((int) center.getX() - radius, (int) center.getY() - radius, size, size,
						(int) startDegrees, (int) sweepDegrees);
			}
		}
	}

	/**
	 * Fills a square of side r with one corner on the center and one edge along startDegrees; (dy,
	 * -dx) is that edge turned a right angle, and y is negated because screen y grows downward.
	 */
	private void drawRadius(Graphics2D g, double r) {
		double dx = Math.cos(startDegrees / 180.0 * Math.PI) * r;
		double dy = -Math.sin(startDegrees / 180.0 * Math.PI) * r;
		double dyCopy = dy;
		double dxNeg = -dx;
		g.fillPolygon(new int[] { (int) center.getX(), (int) (center.getX() + dx),
				(int) (center.getX() + dx + dyCopy), (int) (center.getX() + dyCopy),
				(int) center.getX() }, new int[] {
						(int) center.getY(), (int) (center.getY() + dy),
						(int) (center.getY() + dy + dxNeg), (int) (center.getY() + dxNeg),
						(int) center.getY() }, 5);
	}

	/**
	 * Stacks the squares largest first, in the same colors as the arc layers, so the smaller ones
	 * stay visible.
	 */
	private void drawLayers(Graphics2D g, double ringRadius, double haloR) {
		Color fill = getFillColor();
		Color halo = getHighlightColor();
		if (element.isMarked() || element.isHighlighted()) {
			g.setColor(halo);
			drawRadius(g, haloR + 2.0);
		}
		g.setColor(fill);
		drawRadius(g, haloR);
		g.setColor(canvas.palette.derive(0.3));
		drawRadius(g, ringRadius);
	}

	public void refreshContent() {
		enabled = ((PGElement) element).valid && (((PGElement) element).inView || canvas.showAllOption.value);
		canvas.persistence.projectPoint(((ViewSettings) element).secondPoint, center);
		canvas.persistence.projectPoint(((ViewSettings) element).firstPoint, startPoint);
		canvas.persistence.projectPoint(((ViewSettings) element).thirdPoint, endPoint);
		// atan2 gets the x offset first; hitTest uses the same argument order, so the two angles
		// agree.
		startAngle = Math.atan2(center.getX() - startPoint.getX(),
				center.getY() - startPoint.getY()) - Math.PI;
		endAngle = Math.atan2(center.getX() - endPoint.getX(),
				center.getY() - endPoint.getY()) - Math.PI;
		if (((ViewSettings) element).position == null) {
			startDegrees = startAngle * 180.0 / Math.PI - 90.0;
			sweepDegrees = -startDegrees + endAngle * 180.0 / Math.PI - 90.0;
			// Keeps the sweep positive; e.g. a raw sweep of -20 becomes 340.
			if (sweepDegrees < 0.0) {
				sweepDegrees += 360.0;
			}
		} else {
			// With a position set, its real part is the sweep in radians instead of the angle
			// between the points.
			sweepSource = ((ViewSettings) element).position.re;
			startDegrees = startAngle * 180.0 / Math.PI - 90.0;
			sweepDegrees = sweepSource * 180.0 / Math.PI;
		}
		wrapsFullTurn = sweepDegrees > 360.0 || sweepDegrees < -360.0;
		// Reduces into [-360, 360]; e.g. 750 becomes 30.
		while (sweepDegrees > 360.0 || sweepDegrees < -360.0) {
			if (sweepDegrees > 360.0) {
				sweepDegrees -= 360.0;
			}
			if (sweepDegrees < -360.0) {
				sweepDegrees += 360.0;
			}
		}
		// Unless fixed, a reflex sweep is swapped for its complement; e.g. start 30, sweep 340
		// becomes start 370, sweep 20, covering the 20 degrees the larger arc left out.
		if (!((ViewSettings) element).isFixed() && sweepDegrees > 180.0) {
			startDegrees += sweepDegrees;
			sweepDegrees = 360.0 - sweepDegrees;
		}
	}

	public boolean hitTest(int x, int y) {
		int dx = (int) (x - center.getX());
		int dy = (int) (y - center.getY());
		// Only a selected, enabled marker within haloRadius + 4 pixels of the center can be hit.
		if (dx * dx + dy * dy < (haloRadius + 4) * (haloRadius + 4)
				&& isSelected() && enabled) {
			// Offsets here are point minus center, while refreshContent uses center minus point
			// less pi; the results match or differ by a full turn, which the 360 tests cover.
			double angle = Math.atan2(dx, dy) * 180.0 / Math.PI - 90.0;
			// A negative product means the angle lies strictly inside the arc; e.g. start -100,
			// sweep 20, angle -90 gives -10 times 10.
			return (startDegrees - angle) * (startDegrees + sweepDegrees - angle) < 0.0
					|| (startDegrees - angle - 360.0) * (startDegrees + sweepDegrees - angle - 360.0) < 0.0
					|| (startDegrees - angle + 360.0) * (startDegrees + sweepDegrees - angle + 360.0) < 0.0;
		}
		return false;
	}
}
