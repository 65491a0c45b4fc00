import java.awt.Graphics;

/**
 * The angle at vertex from the ray through start to the ray through armEnd; value is signed,
 * in radians.
 */
class AngleObject extends Marker {
	Point start, vertex, armEnd;
	double value;

	public AngleObject(Point a, Point b, Point c) {
		start = a;
		vertex = b;
		armEnd = c;
		typeName = "angle";
		update();
	}

	public void update() {
		valid = start.valid && vertex.valid && armEnd.valid;
		// The angle is computed even when a point is invalid; only drawing checks valid.
		value = vertex.signedAngleBetween(start, armEnd);
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			g.setColor(color);
			double a = Math.atan2(start.posY - vertex.posY, start.posX - vertex.posX);
			// drawArc counts degrees counterclockwise with y up, while figure y runs down, so both
			// angles are negated; the 30 by 30 box gives a radius of 15 pixels around vertex.
			g.drawArc((int) Math.round(vertex.posX) - 15 + canvas.offsetX, (int) Math.round(vertex.posY) - 15 + canvas.offsetY, 30, 30,
					(int) Math.round(-Math.toDegrees(a)), (int) Math.round(-Math.toDegrees(value)));
		}
	}
}
