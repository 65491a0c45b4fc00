/*
 * Keeps the radius in update from the center and the through point. A point on the circle stores
 * its angle from the center as its value, so it follows the circle when the circle moves or
 * resizes.
 */
import java.awt.Graphics;

/**
 * A circle by its center and a point on it.
 */
class Circle extends Marker {
	Point center;
	Point through;
	double radius;

	public Circle(Point c, Point p) {
		center = c;
		through = p;
		typeName = "circle";
		update();
	}

	public void update() {
		valid = center.valid && through.valid;
		radius = center.distanceTo(through.posX, through.posY);
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			g.setColor(color);
			int r = (int) Math.round(radius);
			g.drawOval((int) Math.round(center.posX) - r + canvas.offsetX, (int) Math.round(center.posY) - r + canvas.offsetY, 2 * r, 2 * r);
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		return Math.abs(center.distanceTo(cursorX, cursorY) - radius) < limit + 1;
	}

	public void fillPoint(double x, double y, Point p) {
		// atan2 gives an angle in (−π, π] with y downwards, so a value of π/2 puts the point below
		// the center.
		p.setValue(Math.atan2(y - center.posY, x - center.posX));
		updatePoint(p);
	}

	public boolean updatePoint(Point p) {
		p.posX = center.posX + radius * Math.cos(p.value);
		p.posY = center.posY + radius * Math.sin(p.value);
		return true;
	}
}
