import java.awt.Graphics;

/**
 * A constructed line from origin through tip, drawn with its tip point; its label hangs on
 * the origin. The tip keeps its offset (a, b) from the origin.
 */
class Offset extends Marker {
	Point origin;
	Point tip;
	double a, b;

	public Offset(Point p, double a, double b) {
		origin = p;
		this.a = a;
		this.b = b;
		tip = new Point(p.posX + a, p.posY + b);
		typeName = "offset";
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			g.setColor(color);
			drawLine(origin, tip, false, g);
			tip.draw(g, active);
			if (handle != null && active) {
				handle.anchorX = (int) Math.round(origin.posX);
				handle.anchorY = (int) Math.round(origin.posY);
				handle.draw(g, true);
			}
		}
	}

	public void update() {
		tip.valid = valid = origin.valid;
		tip.posX = origin.posX + a;
		tip.posY = origin.posY + b;
	}
}
