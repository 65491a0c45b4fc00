import java.awt.Graphics;

/**
 * A coordinate system: joints[0] is the x axis, joints[1] the y axis, both from the origin
 * (pivot) to the point one unit along them; dirX[i], dirY[i] (basisX, basisY) is the screen
 * vector of unit i. unit (mode) 0 is Cartesian, otherwise polar with angles in degrees (1),
 * grads (2) or radians.
 */
class Chain extends Marker {
	Point origin, pivot;
	Joint[] joints;
	double[] dirX, basisX;
	double[] dirY, basisY;
	double[] spacing = { 1, 1 };
	int unit, mode;
	// the axes are drawn, so a grid leaves out its dots on them
	boolean hideAxes = true;

	public Chain(Point o, Point x, Point y, int u) {
		// origin and pivot name the same point; dirX and basisX, dirY and basisY share arrays, and
		// unit equals mode.
		origin = pivot = o;
		joints = new Joint[] { new Joint(o, x), new Joint(o, y) };
		dirX = basisX = new double[2];
		dirY = basisY = new double[2];
		unit = mode = u;
		typeName = "axes";
		update();
	}

	public void update() {
		for (int i = 0; i < 2; i++) {
			// Each axis must be updated before its dx and dy are copied.
			joints[i].update();
			dirX[i] = joints[i].dx;
			dirY[i] = joints[i].dy;
		}
		valid = joints[0].valid && joints[1].valid;
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			g.setColor(color);
			for (int i = 0; i < 2; i++) {
				joints[i].color = color;
				joints[i].draw(g, active);
				// a tick at each unit
				double nx = -dirY[i] * 3 / Math.sqrt(dirX[i] * dirX[i] + dirY[i] * dirY[i]), ny = dirX[i] * 3 / Math.sqrt(dirX[i] * dirX[i] + dirY[i] * dirY[i]);
				// 81 ticks, from -40 to 40 units, are drawn whatever the visible area.
				for (int k = -40; k <= 40; k++) {
					double x = origin.posX + k * dirX[i], y = origin.posY + k * dirY[i];
					drawSegment((int) Math.round(x - nx), (int) Math.round(y - ny), (int) Math.round(x + nx), (int) Math.round(y + ny), g);
				}
			}
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		return joints[0].distanceFrom(cursorX, cursorY) < limit + 1 || joints[1].distanceFrom(cursorX, cursorY) < limit + 1;
	}

	/**
	 * A point on a coordinate system sits on the axis that its index names.
	 */
	public void fillPoint(double x, double y, Point p) {
		// index must be 0 or 1; any other value throws.
		joints[p.index].fillPoint(x, y, p);
	}

	public boolean updatePoint(Point p) {
		return joints[p.index].updatePoint(p);
	}
}
