/*
 * Keeps the arc's radius and sweep in update from its three points. draw, contains, fillPoint and
 * updatePoint all read these stored values, so update has to run after any of the points moves.
 */
import java.awt.Graphics;

/**
 * An arc of the circle around center through start, turning by sweep (radians) towards the ray
 * through end.
 */
class Arc extends Marker {
	Point center, start, end;
	double radius, sweep;

	public Arc(Point c, Point a, Point b) {
		center = c;
		start = a;
		end = b;
		typeName = "arc";
		update();
	}

	private double startAngle() {
		return Math.atan2(start.posY - center.posY, start.posX - center.posX);
	}

	public void update() {
		valid = center.valid && start.valid && end.valid;
		radius = center.distanceTo(start.posX, start.posY);
		sweep = center.angleTo(start.posX, start.posY, end.posX, end.posY);
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			g.setColor(color);
			int r = (int) Math.round(radius);
			// The angles are negated because drawArc counts degrees counterclockwise, while figure
			// y points down.
			g.drawArc((int) Math.round(center.posX) - r + canvas.offsetX, (int) Math.round(center.posY) - r + canvas.offsetY, 2 * r, 2 * r,
					(int) Math.round(-Math.toDegrees(startAngle())), (int) Math.round(-Math.toDegrees(sweep)));
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		return Math.abs(center.distanceTo(cursorX, cursorY) - radius) < limit + 1
				&& center.angleTo(start.posX, start.posY, cursorX, cursorY) <= sweep;
	}

	/**
	 * The parameter is the angle turned from start, kept on the arc.
	 */
	public void fillPoint(double x, double y, Point p) {
		double t = center.angleTo(start.posX, start.posY, x, y);
		// A turn past the sweep snaps to the nearer end going round: with sweep 1 and t 5, 4 is
		// not below 2π−5≈1.28, so t becomes 0, the start.
		if (t > sweep) t = (t - sweep < 2 * Math.PI - t) ? sweep : 0;
		p.setValue(t);
		updatePoint(p);
	}

	public boolean updatePoint(Point p) {
		// Math.min keeps a point whose value exceeds a sweep that has since shrunk at the arc's
		// end.
		double a = startAngle() + Math.min(p.value, sweep);
		p.posX = center.posX + radius * Math.cos(a);
		p.posY = center.posY + radius * Math.sin(a);
		return true;
	}
}
