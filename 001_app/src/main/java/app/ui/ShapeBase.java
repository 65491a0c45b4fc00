package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * A shape on the sphere of the spherical view, filled as polygons: layout, run before each frame,
 * walks its outline from point to point of the unit sphere and clipSegment adds each step to the
 * polygon of the front side (upper) or of the back side (lower).
 */
public abstract class ShapeBase extends Expression {

	/**
	 * Each step of the outline is drawn in resolution pieces of stepSize, lifted onto the sphere.
	 */
	public int resolution = 1;
	public double stepSize = 1;

	public int[] upperXs, upperYs, lowerXs, lowerYs;
	public int[] upperParamX, upperParamY, lowerParamX, lowerParamY;
	public int upperCount, lowerCount;

	/** the sphere's radius in pixels and its centre on the screen */
	public double radius;
	public int centerX, centerY;

	/** the last point of the outline and the one before it */
	public Vec current = new Vec();
	public Vec previous = new Vec();

	private Vec from = new Vec();
	private Vec piece = new Vec();
	private Vec rim = new Vec();

	public ShapeBase(PGElement element, Canvas canvas) {
		super(element, canvas);
	}

	public abstract void layout();

	public void refreshContent() {
		layout();
	}

	/** whether the style fills the shape: its level above 0, as the conics read it */
	public boolean hasFill() {
		return getStyle().getLevelI() > 0;
	}

	/** whether the element's colour shows */
	public boolean hasStroke() {
		return getFillColor().getAlpha() > 0;
	}

	/**
	 * Adds the step from (x1, y1, z1) to (x2, y2, z2), points of the unit sphere, to a polygon:
	 * its part on the given side (1 the front, z >= 0; -1 the back) and the point where it crosses
	 * the rim. xs and ys get the screen positions of the points, px and py those of their
	 * antipodes: a point of the back is drawn there when the view shows its back mirrored through
	 * the centre. The start of the step is added only to an empty polygon. Returns the new count.
	 */
	public int clipSegment(double x1, double y1, double z1, double x2, double y2, double z2,
			int[] xs, int[] ys, int[] px, int[] py, int count, int side) {
		from.set(x1, y1, z1);
		if (count == 0 && side * z1 >= 0)
			count = addPoint(from, xs, ys, px, py, count);
		for (int k = 1; k <= resolution; k++) {
			double t = Math.min(1.0, k * stepSize);
			piece.set(x1 + t * (x2 - x1), y1 + t * (y2 - y1), z1 + t * (z2 - z1)).normalize();
			if ((side * from.zr >= 0) != (side * piece.zr >= 0)) {
				double s = from.zr / (from.zr - piece.zr);
				rim.set(from.xr + s * (piece.xr - from.xr), from.yr + s * (piece.yr - from.yr), 0).normalize();
				count = addPoint(rim, xs, ys, px, py, count);
			}
			if (side * piece.zr >= 0)
				count = addPoint(piece, xs, ys, px, py, count);
			from.assign(piece);
		}
		return count;
	}

	private int addPoint(Vec v, int[] xs, int[] ys, int[] px, int[] py, int count) {
		if (count >= xs.length)
			return count;
		xs[count] = (int) (centerX + radius * v.xr);
		ys[count] = (int) (centerY + radius * v.yr);
		px[count] = (int) (centerX - radius * v.xr);
		py[count] = (int) (centerY - radius * v.yr);
		return count + 1;
	}
}
