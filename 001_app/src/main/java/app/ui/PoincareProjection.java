/*
 * Maps between screen pixels and homogeneous vectors for a disc of radius pixels centred on mid.
 * projectAt turns a screen point into a vector with z = 1; projectPoint and vectorToPoint map a
 * vector back to pixels and return true when the dehomogenized point lies strictly inside the unit
 * circle.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Point;

public class PoincareProjection extends ProjectionBase {

	public double radius = 150;

	public Point mid = new Point(200, 200);
	/** other name of mid, the same object */
	public final Point center = mid;

	public void moveTo(Point p, Vec v) {
		projectAt((double) p.x, (double) p.y, v);
	}

	// what if r is >=1?
	public void projectAt(double x, double y, Vec v) {
		double x1 = x - mid.x, y1 = y - mid.y;
		x1 /= radius;
		y1 /= radius;
		double r = x1 * x1 + y1 * y1;
		double t;
		// Inside the disc t = 2 / (r + 1) inverts the map below; points on or outside it are
		// scaled to unit length.
		if (r < 1) {
			t = 2 / (r + 1);
		} else {
			t = 1 / Math.sqrt(r);
		}
		v.set(x1 * t, y1 * t, 1);
	}

	public Vec projected = new Vec();

	public boolean projectPoint(Vec v1, PointReceiver out) {
		projected.assign(v1).standardize();
		double x = projected.xr / projected.zr;
		double y = projected.yr / projected.zr;
		double r = x * x + y * y;
		if (r == 0) {
			out.moveTo(mid.x, mid.y);
			return true;
		} else {
			r = 1 / r;
			// With r = 1 / |p|², e.g. p = (0.5, 0): r = 4, rr = 4 - √12 ≈ 0.536, screen x = 0.5 ·
			// 0.536 · 150 + 200 ≈ 240.
			double rr = r > 1 ? r - Math.sqrt(r * r - r) : r + Math.sqrt(-r * r + r);
			out.setLocation(x * rr * radius+ mid.x, y * rr * radius + mid.y);
		}
		return r > 1;
	}

	/** vectorToPoint under the name the hyperbolic polygon view uses */
	public boolean project(double x, double y, double z, Point out) {
		return vectorToPoint(x, y, z, out);
	}

	public boolean vectorToPoint(double x, double y, double z, Point out) {
		// A point at infinity returns false and leaves out unchanged.
		if (z == 0) {
			return false;
		}
		x /= z;
		y /= z;
		double r = x * x + y * y;
		if (r == 0) {
			out.move(mid.x, mid.y);
			return true;
		} else {
			r = 1 / r;
			double rr = r > 1 ? r - Math.sqrt(r * r - r) : r + Math.sqrt(-r * r + r);
			out.x = (int) (x * rr * radius + mid.x);
			out.y = (int) (y * rr * radius + mid.y);
		}
		return r > 1;
	}
}
