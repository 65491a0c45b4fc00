/*
 * In layout, samples two fans of points on circles of angular radius fi and fi + pa around the
 * vertex direction, sweeping from the start direction through the signed angle ab. draw1 and draw2
 * feed consecutive points to clipSegment, which builds separate polygons for points with z > 0 and
 * z < 0. paint fills the outer fan first and the inner one translucently over it.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.SphericalPort;

import java.awt.Color;
import java.awt.Graphics2D;

/*
 * Draws two filled arc bands around a vertex on the sphere, each split
 * into the part on the front and the part on the back of the sphere.
 */

public class SphericalArc extends ShapeBase {

	/**
	 * Outer band polygons; front starts on a point with z > 0, back on one with z < 0.
	 */
	public int[] frontXs, frontYs, backXs, backYs;
	public int[] frontParamX, frontParamY, backParamX, backParamY;
	/**
	 * Each Start field is -1 until the first point in its hemisphere, then 0; each Count field is
	 * the number of polygon points filled.
	 */
	public int frontCount, backCount, upperStart, lowerStart, frontStart, backStart;

	public SphericalArc(PGElement pgobj, Canvas dp) {

		super(pgobj, dp);

		// Resolution 2 gives anum = 40, so every polygon array holds 80 entries.
		resolution = 2;
		stepSize = 1d / resolution;

		int anum = (int) (20d * resolution);

		upperXs = new int[2 * anum];
		upperYs = new int[2 * anum];
		lowerXs = new int[2 * anum];
		lowerYs = new int[2 * anum];
		upperParamX = new int[2 * anum];
		upperParamY = new int[2 * anum];
		lowerParamX = new int[2 * anum];
		lowerParamY = new int[2 * anum];

		frontXs = new int[2 * anum];
		frontYs = new int[2 * anum];
		backXs = new int[2 * anum];
		backYs = new int[2 * anum];
		frontParamX = new int[2 * anum];
		frontParamY = new int[2 * anum];
		backParamX = new int[2 * anum];
		backParamY = new int[2 * anum];

		// layout copies radius and centre again on every call.
		radius = ((SphericalPort) dp).view.radius;

		centerX = ((SphericalPort) dp).view.center.x;
		centerY = ((SphericalPort) dp).view.center.y;
	}

	public Vec projected = new Vec();
	public Vec backCurrent = new Vec();
	public Vec backPrevious = new Vec();

	// adds the next point of the inner band to the upper and lower polygons
	private void draw1(Vec d) {

		current.assign(d);
		current.normalize();

		// backCurrent and backPrevious track the same points for the lower polygon, which clips
		// with sign -1.
		backCurrent.assign(current);

		// Before the first point with z > 0 nothing is clipped; that point only opens the polygon,
		// and each later segment is appended from there.
		if (upperStart != -1) {
			upperCount = clipSegment(previous.xr, previous.yr, previous.zr, current.xr, current.yr, current.zr, upperXs, upperYs, upperParamX, upperParamY, upperCount, 1);
		} else if (current.zr > 0) {
			upperStart = 0;
		}

		if (lowerStart != -1) {
			lowerCount = clipSegment(backPrevious.xr,
								backPrevious.yr,
								backPrevious.zr,
								backCurrent.xr,
								backCurrent.yr,
								backCurrent.zr,
								lowerXs,
								lowerYs,
								lowerParamX,
								lowerParamY,
								lowerCount,
								-1);
		} else if (backCurrent.zr < 0) {
			lowerStart = 0;
		}

		previous.assign(current);
		backPrevious.assign(backCurrent);
	}

	// adds the next point of the outer band to the front and back polygons
	private void draw2(Vec a) {

		current.assign(a);
		current.normalize();

		backCurrent.assign(current);

		if (frontStart != -1) {
			frontCount = clipSegment(previous.xr,
								previous.yr,
								previous.zr,
								current.xr,
								current.yr,
								current.zr,
								frontXs,
								frontYs,
								frontParamX,
								frontParamY,
								frontCount,
								1);
		} else if (current.zr > 0) {
			frontStart = 0;
		}

		if (backStart != -1) {
			backCount = clipSegment(backPrevious.xr,
								backPrevious.yr,
								backPrevious.zr,
								backCurrent.xr,
								backCurrent.yr,
								backCurrent.zr,
								backXs,
								backYs,
								backParamX,
								backParamY,
								backCount,
								-1);
		} else if (backCurrent.zr < 0) {
			backStart = 0;
		}

		previous.assign(current);
		backPrevious.assign(backCurrent);
	}

	/**
	 * When z is not 0 the affine x and y are scaled by zoom; the vector is then normalized and
	 * mapped through the view transform.
	 */
	private void toScreen(Vec a, Vec out) {

		SphericalPort dp = (SphericalPort) port;

		projected.assign(a);
		if (projected.zr != 0) {
			projected.dehomogenize();
			projected.xr *= dp.view.zoom;
			projected.yr *= dp.view.zoom;
			projected.xi *= dp.view.zoom;
			projected.yi *= dp.view.zoom;
		}
		projected.normalize();
		dp.view.transform.apply(projected, out);
	}

	private Vec sca = new Vec();
	private Vec scb = new Vec();
	private Vec scc = new Vec();
	private Vec scd = new Vec();
	private Vec sce = new Vec();
	private Vec scf = new Vec();
	private Vec scg = new Vec();

	private Vec sch = new Vec();

	private Complex sci = new Complex();
	private Complex scj = new Complex();

	public void layout() {

		ViewSettings s = (ViewSettings) element;
		SphericalPort dp = (SphericalPort) port;

		radius = dp.view.radius;

		centerX = dp.view.center.x;
		centerY = dp.view.center.y;

		visible = ((PGElement) s).valid && (s.inView || dp.showAllOption.value);

		toScreen(s.vertex, sca);
		toScreen(s.start, scb);
		toScreen(s.end, scc);

		// scb and scc become unit directions from the vertex to the start and end points.
		scb.subtract(sca);
		scc.subtract(sca);
		scb.normalize();
		scc.normalize();

		// scb x sca is normal to the start direction on the side the band turns to
		scd.cross(scb, sca);

		// atan2 of the dot with the normal and the dot with the start direction gives the signed
		// angle ab in (-π, π].
		sci.setDot(scb, scc);
		scj.setDot(scd, scc);

		double ab = Math.atan2(scj.re, sci.re);

		// Vertex and start are transformed again because sca and scb were changed above.
		toScreen(s.vertex, sce);
		toScreen(s.start, scf);

		// a is the vertex direction, x and y span the plane orthogonal to it
		Vec a = sce, x = scf, y = scg, f = sch;

		// x ends up orthogonal to a but pointing away from the start; the negative sf cancels
		// this, so the sample at it = 0 leans from a toward the start.
		y.cross(a, x);
		x.cross(a, y);
		a.normalize();
		x.normalize();
		y.normalize();

		double fi = 2d * Math.PI;

		// An undefined value counts as π; the loop brings the angle into [-2π, 2π].
		double angle = (s.value == null ? 1d * Math.PI : s.value.re);

		while (angle > fi || angle < -fi) {
			if (angle > fi)
				angle -= fi;
			if (angle < -fi)
				angle += fi;
		}

		// Reflex angles take the long way, e.g. value 4.0 with atan2 giving about -2.28 becomes ab
		// = 4.0.
		if (angle > 1d * Math.PI)
			ab = ab + fi;
		if (angle < -1d * Math.PI)
			ab = ab - fi;

		// The inner band's angular radius grows with the style's sides; 0 still gives 0.07
		// radians.
		fi = s.style.sides / 130.0d + 0.070d;
		double pa = s.style.corners / 130.0d;

		double sf = -Math.sin(fi);
		double cf = Math.cos(fi);

		int sign = (ab > 0 ? 1 : -1);

		// Counts and starts are reset so each layout rebuilds the polygons from scratch.
		upperCount = lowerCount = 0;

		upperStart = lowerStart = -1;

		double it, kt, lt;

		// The fan opens and closes at a, with samples every 0.2 radians from 0 toward ab plus the
		// exact end, e.g. ab = 0.5 gives 0, 0.2, 0.4 and 0.5.
		draw1(a);
		for (it = 0, kt = 0.2d, lt = ab; sign * it < sign * lt; it += sign * kt) {
			f.xr = cf * a.xr + sf * y.xr * Math.sin(it) + sf * x.xr * Math.cos(it);
			f.yr = cf * a.yr + sf * y.yr * Math.sin(it) + sf * x.yr * Math.cos(it);
			f.zr = cf * a.zr + sf * y.zr * Math.sin(it) + sf * x.zr * Math.cos(it);
			draw1(f);
		}
		f.xr = cf * a.xr + sf * y.xr * Math.sin(ab) + sf * x.xr * Math.cos(ab);
		f.yr = cf * a.yr + sf * y.yr * Math.sin(ab) + sf * x.yr * Math.cos(ab);
		f.zr = cf * a.zr + sf * y.zr * Math.sin(ab) + sf * x.zr * Math.cos(ab);
		draw1(f);
		draw1(a);

		// The outer band sits pa radians beyond the inner band, where pa scales with
		// the style's corners.
		fi = fi + pa;

		sf = -Math.sin(fi);
		cf = Math.cos(fi);

		backCount = frontCount = 0;

		frontStart = backStart = -1;

		// Same sweep for the outer band, on the circle of radius fi + pa.
		draw2(a);
		for (it = 0, kt = 0.2d, lt = ab; sign * it < sign * lt; it += sign * kt) {
			f.xr = cf * a.xr + sf * y.xr * Math.sin(it) + sf * x.xr * Math.cos(it);
			f.yr = cf * a.yr + sf * y.yr * Math.sin(it) + sf * x.yr * Math.cos(it);
			f.zr = cf * a.zr + sf * y.zr * Math.sin(it) + sf * x.zr * Math.cos(it);
			draw2(f);
		}
		f.xr = cf * a.xr
							+ sf * y.xr * Math.sin(ab)
							+ sf * x.xr * Math.cos(ab);
		f.yr = cf * a.yr + sf * y.yr * Math.sin(ab) + sf * x.yr * Math.cos(ab);
		f.zr = cf * a.zr + sf * y.zr * Math.sin(ab) + sf * x.zr * Math.cos(ab);
		draw2(f);
		draw2(a);
	}

	// this is the baby that really draws the polygons
	public void paint(Graphics2D g) {
		// Nothing is drawn when hidden or when neither fill nor stroke is set.
		if (!visible || !(hasFill() || hasStroke()))
			return;

		Color d1 = getFillColor();
		Color d2 = getStrokeColor();

		g.setColor(d1);

		if (hasFill()) {
			g.setColor(d2);
		}

		// Outer band parts are filled first, then the inner band in 0.2 translucency over them.
		if (backCount > 0)
			g.fillPolygon(backParamX, backParamY, backCount);

		if (frontCount > 0)
			g.fillPolygon(frontXs, frontYs, frontCount);

		g.setColor(port.colors.translucent(0.2));

		if (lowerCount > 0)
			g.fillPolygon(lowerParamX, lowerParamY, lowerCount);

		if (upperCount > 0)
			g.fillPolygon(upperXs, upperYs, upperCount);
	}

	/**
	 * The arc reports no hit at any position.
	 */
	public boolean hitTest(int x, int y) {
		return false;
	}
}
