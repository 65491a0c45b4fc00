import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The conic through five points. coefficients: A x^2 + B y^2 + C + 2 (D xy + E y + F x) = 0 in
 * figure pixels; matrix: the form about the center, d x^2 + 2 c xy + yyCoeff y^2 + 1 = 0.
 */
class Conic extends Marker {
	Point[] points;
	String type = "";
	Matrix matrix = new Matrix();
	Coefficients coefficients = new Coefficients();
	private double centerX, centerY, constant;

	static class Matrix {
		double d, c, yyCoeff;
	}

	static class Coefficients {
		double coefA, coefB, coefC, coefD, coefE, coefF;
	}

	public Conic(Point[] p) {
		points = p;
		typeName = "conic";
		update();
	}

	public void update() {
		valid = true;
		Coordinate[] q = new Coordinate[5];
		for (int i = 0; i < 5; i++) {
			// Exactly points 0 to 4 are read; fewer throws, and more are ignored.
			valid = valid && points[i].valid;
			q[i] = new Coordinate(points[i].posX, points[i].posY);
		}
		Conic2 f = new Conic2();
		f.fit(q, 1e-12);
		Coefficients k = coefficients;
		k.coefA = f.xx; k.coefB = f.yy; k.coefC = f.c; k.coefD = f.xy; k.coefE = f.y; k.coefF = f.x;
		// det belongs to the quadratic part; the test is relative to size, so scaling all
		// coefficients does not change the type.
		double det = k.coefA * k.coefB - k.coefD * k.coefD, size = k.coefA * k.coefA + k.coefB * k.coefB + k.coefD * k.coefD;
		if (Math.abs(det) < 1e-9 * size) {
			type = "parabola";
			// A parabola returns before center, constant and matrix are set, so they keep their
			// previous values; updatePoint rejects it by type.
			return;
		}
		// The center solves A x + D y + F = 0 and D x + B y + E = 0 by Cramer's rule.
		centerX = (k.coefE * k.coefD - k.coefF * k.coefB) / det;
		centerY = (k.coefF * k.coefD - k.coefA * k.coefE) / det;
		// The equation's value at the center; about the center it reads A x^2 + 2D xy + B y^2 +
		// constant = 0.
		constant = k.coefC + k.coefF * centerX + k.coefE * centerY;
		matrix.d = k.coefA / constant;
		matrix.c = k.coefD / constant;
		matrix.yyCoeff = k.coefB / constant;
		// With det > 0, an ellipse needs A and constant of opposite sign; d > 0 means no real
		// points.
		if (det < 0) type = "hyperbola";
		else if (matrix.d > 0) type = "empty";
		else if (Math.abs(k.coefA - k.coefB) < 1e-9 * Math.sqrt(size) && Math.abs(k.coefD) < 1e-9 * Math.sqrt(size)) type = "circular_ellipse";
		else type = "ellipse";
	}

	private double value(double x, double y) {
		Coefficients k = coefficients;
		return k.coefA * x * x + k.coefB * y * y + k.coefC + 2 * (k.coefD * x * y + k.coefE * y + k.coefF * x);
	}

	/**
	 * Plots the roots t of a t^2 + 2 b t + c = 0, at column (or row) u.
	 */
	private void plot(double a, double b, double c, int u, boolean column, Graphics g) {
		// b is half the linear coefficient, so this is a quarter of the discriminant.
		double d = b * b - a * c;
		if (d < 0) return;
		for (int s = -1; s <= 1; s += 2) {
			// With a near zero the equation is linear, and its one root is drawn twice.
			int t = (int) Math.round(Math.abs(a) < 1e-15 ? -c / (2 * b) : (-b + s * Math.sqrt(d)) / a);
			if (column) drawSegment(u, t, u, t, g);
			else drawSegment(t, u, t, u, g);
		}
	}

	public void draw(Graphics g, boolean active) {
		if (valid) {
			Coefficients k = coefficients;
			g.setColor(color);
			Rectangle r = g.getClipBounds();
			// Each column is solved for y, then each row for x, so steep parts get pixels too;
			// clip bounds are shifted into figure coordinates.
			for (int x = r.x - canvas.offsetX; x <= r.x + r.width - canvas.offsetX; x++)
				plot(k.coefB, k.coefD * x + k.coefE, k.coefA * x * x + 2 * k.coefF * x + k.coefC, x, true, g);
			for (int y = r.y - canvas.offsetY; y <= r.y + r.height - canvas.offsetY; y++)
				plot(k.coefA, k.coefD * y + k.coefF, k.coefB * y * y + 2 * k.coefE * y + k.coefC, y, false, g);
		}
	}

	public boolean contains(int cursorX, int cursorY, double limit) {
		// gx and gy are half the gradient, hence the 2 in the distance below.
		double gx = coefficients.coefA * cursorX + coefficients.coefD * cursorY + coefficients.coefF;
		double gy = coefficients.coefB * cursorY + coefficients.coefD * cursorX + coefficients.coefE;
		// first-order distance: the value over the length of the gradient
		return Math.abs(value(cursorX, cursorY)) / (2 * Math.sqrt(gx * gx + gy * gy)) < limit + 1;
	}

	/**
	 * The parameter is the direction from the center; a conic without a center holds no points.
	 */
	public void fillPoint(double x, double y, Point p) {
		p.setValue(Math.atan2(y - centerY, x - centerX));
		updatePoint(p);
	}

	public boolean updatePoint(Point p) {
		double u = Math.cos(p.value), v = Math.sin(p.value);
		// Along direction (u, v) from the center, Q(u, v) t^2 + constant = 0; t is NaN where that
		// ray never meets the conic.
		double t = Math.sqrt(-constant / (coefficients.coefA * u * u + 2 * coefficients.coefD * u * v + coefficients.coefB * v * v));
		p.valid = valid && !type.equals("parabola") && !Double.isNaN(t);
		p.posX = centerX + t * u;
		p.posY = centerY + t * v;
		return p.valid;
	}
}
