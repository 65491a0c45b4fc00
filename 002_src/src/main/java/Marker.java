import java.awt.Color;
import java.awt.Graphics;

/**
 * The base of every figure object: validity, colour, style and its label (handle). Positions are
 * figure pixels; drawing adds the canvas offset.
 */
class Marker {
	static Viewer canvas;
	String typeName = "";
	boolean valid = true;
	boolean selectable = true;
	Color color = Color.black;
	int style = 0;
	Handle handle = null;

	void drawSegment(int x1, int y1, int x2, int y2, Graphics g) {
		// Markers hold figure pixels; the canvas offset turns them into screen pixels.
		g.drawLine(x1 + canvas.offsetX, y1 + canvas.offsetY, x2 + canvas.offsetX, y2 + canvas.offsetY);
	}

	void fillRect(int x, int y, int width, int height, Graphics g) {
		g.fillRect(x + canvas.offsetX, y + canvas.offsetY, width, height);
	}

	/**
	 * Draws the segment from a to b, or the whole line through them when segment is false.
	 */
	void drawLine(Point a, Point b, boolean segment, Graphics g) {
		// For a line, k stretches both ends by 5000 pixels along the direction. With length 100, k
		// = 50, and each end moves 50·(dx,dy). The 1e-9 floor stops coincident points from
		// dividing by zero.
		double dx = b.posX - a.posX, dy = b.posY - a.posY, k = segment ? 0 : 5000 / Math.max(1e-9, Math.sqrt(dx * dx + dy * dy));
		drawSegment((int) Math.round(a.posX - k * dx), (int) Math.round(a.posY - k * dy),
				(int) Math.round(b.posX + k * dx), (int) Math.round(b.posY + k * dy), g);
	}

	/**
	 * The parameter of the foot of the perpendicular from (x,y) to the line a b: 0 at a, 1 at b.
	 */
	static double along(Point a, Point b, double x, double y) {
		double dx = b.posX - a.posX, dy = b.posY - a.posY, l = dx * dx + dy * dy;
		// If a and b coincide, the result is 0 and no division happens.
		return l == 0 ? 0 : ((x - a.posX) * dx + (y - a.posY) * dy) / l;
	}

	/**
	 * Distance from (x,y) to the segment a b.
	 */
	static double segmentDistance(Point a, Point b, double x, double y) {
		// Clamping to 0..1 measures to the nearer end point when the foot falls outside the
		// segment.
		double t = Math.max(0, Math.min(1, along(a, b, x, y)));
		return Math.sqrt(Math.pow(a.posX + t * (b.posX - a.posX) - x, 2) + Math.pow(a.posY + t * (b.posY - a.posY) - y, 2));
	}

	public void draw(Graphics g, boolean active) {
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		return false;
	}

	public void drag(int oldX, int oldY, double x, double y) {
	}

	public void update() {
	}

	/**
	 * Places p on this object near (x,y) and stores its parameter in p.
	 */
	public void fillPoint(double x, double y, Point p) {
	}

	/**
	 * Places p on this object again from the parameter that fillPoint stored.
	 */
	public boolean updatePoint(Point p) {
		// A plain Marker cannot place a point, so it reports false.
		return false;
	}
}
