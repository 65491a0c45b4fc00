import java.awt.Graphics;

/**
 * A straight line through two points; origin/tip and start/end name the same two points.
 */
class Joint extends Marker {
	Point origin, start;
	Point tip, end;
	double dx, dy;

	public Joint(Point a, Point b) {
		origin = start = a;
		tip = end = b;
		typeName = "line";
		// Computing dx, dy and validity here makes valueAt and updatePoint usable before the first
		// figure update.
		update();
	}

	public void update() {
		valid = origin.valid && tip.valid;
		dx = tip.posX - origin.posX;
		dy = tip.posY - origin.posY;
	}

	/**
	 * Signed distance from (x,y) to the line; its sign tells the side.
	 */
	double valueAt(double x, double y) {
		// If origin and tip coincide, this is 0/0 and gives NaN.
		return ((x - origin.posX) * dy - (y - origin.posY) * dx) / Math.sqrt(dx * dx + dy * dy);
	}

	double lineDistanceTo(double x, double y) {
		return valueAt(x, y);
	}

	double distanceFrom(double x, double y) {
		return Math.abs(valueAt(x, y));
	}

	/**
	 * The foot of the perpendicular from (x,y).
	 */
	Point pointAt(double x, double y) {
		double t = along(origin, tip, x, y);
		return new Point(origin.posX + t * dx, origin.posY + t * dy);
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			g.setColor(color);
			drawLine(origin, tip, this instanceof HingeJoint, g);
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		// The extra pixel widens the catch band around the segment.
		return segmentDistance(origin, tip, cursorX, cursorY) < limit + 1;
	}

	public void fillPoint(double x, double y, Point p) {
		double t = along(origin, tip, x, y);
		// A segment clamps t to 0..1 so the point stays between the ends; a line keeps any t.
		p.setValue(this instanceof HingeJoint ? Math.max(0, Math.min(1, t)) : t);
		updatePoint(p);
	}

	public boolean updatePoint(Point p) {
		// value is the parameter from origin to tip: 0 at origin, 1 at tip, 0.5 midway.
		p.posX = origin.posX + p.value * dx;
		p.posY = origin.posY + p.value * dy;
		return true;
	}
}
