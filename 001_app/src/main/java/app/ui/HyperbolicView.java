package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * Draws a hyperbolic line in the Poincaré disk. The line is the chord of the unit circle that its
 * homogeneous coordinates give; sampled along the chord and projected, it becomes the arc of the
 * disk model. A point in the polar view is drawn as its polar line. The label sits at the
 * middle of the arc.
 */
public class HyperbolicView extends ShapeElement {

	private static final int SAMPLES = 40;

	private int[] xs = new int[SAMPLES + 1];
	private int[] ys = new int[SAMPLES + 1];
	private Vec sample = new Vec();
	private PointReceiver screenPoint = new PointReceiver();

	public HyperbolicView(PGElement element, Canvas canvas) {
		super(element, canvas);
		labelPos = new PointReceiver();
		anchorPos = new PointReceiver();
	}

	public void refreshContent() {
		Vec v = ((PGFlatElement) element).coord;
		// The line is a x + b y + c = 0. For a point, c is negated, which gives its polar line.
		double a = v.xr, b = v.yr, c = element instanceof PointValue ? -v.zr : v.zr;
		double n = Math.sqrt(a * a + b * b);
		// The line meets the unit circle only when its distance |c| / n from the centre is under
		// 1. n > 0 also keeps the divisions below from dividing by zero.
		visible = element.valid && element.inView && n > 0 && Math.abs(c) < n;
		if (!visible)
			return;
		// The chord runs from p0 - h u to p0 + h u, p0 being its point nearest the centre.
		double x0 = -a * c / (n * n), y0 = -b * c / (n * n);
		// Half the chord. For example a=0, b=1, c=-0.6 is y = 0.6: p0 is (0, 0.6), h is 0.8, and
		// the chord runs from x = -0.8 to 0.8.
		double h = Math.sqrt(1 - c * c / (n * n));
		// This is the unit direction along the line, at right angles to (a, b).
		double ux = -b / n, uy = a / n;
		for (int i = 0; i <= SAMPLES; i++) {
			// t goes from -h to h; sample 20 of 40 has t = 0, which is p0.
			double t = h * (2.0 * i / SAMPLES - 1);
			sample.set(x0 + t * ux, y0 + t * uy, 1);
			canvas.persistence.projectPoint(sample, screenPoint);
			xs[i] = (int) screenPoint.getX();
			ys[i] = (int) screenPoint.getY();
		}
		anchorPos.set(xs[SAMPLES / 2], ys[SAMPLES / 2]);
		// The label sits 4 pixels right of and 4 pixels above the middle of the arc.
		labelPos.set(xs[SAMPLES / 2] + 4, ys[SAMPLES / 2] - 4);
	}

	public void paint(Graphics2D g) {
		if (!visible)
			return;
		if (isSelected() || isHighlighted()) {
			g.setColor(getHighlightColor());
			// This is 3 pixels wider than the line, so it shows as a rim round it.
			Shapes.drawPolylineThick(g, xs, ys, SAMPLES + 1, getStyle().getCorners() + 4);
		}
		// lines are drawn in their element's colour, as in the Euclidean view
		g.setColor(getFillColor());
		Shapes.drawPolylineThick(g, xs, ys, SAMPLES + 1, getStyle().getCorners() + 1);
	}

	/**
	 * Hit within 4 pixels of the drawn arc.
	 */
	public boolean hitTest(int x, int y) {
		if (!visible)
			return false;
		for (int i = 0; i < SAMPLES; i++) {
			double dx = xs[i + 1] - xs[i], dy = ys[i + 1] - ys[i];
			double len2 = dx * dx + dy * dy;
			// t is clamped to the segment. len2 == 0 catches two samples on the same pixel.
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - xs[i]) * dx + (y - ys[i]) * dy) / len2));
			double ex = xs[i] + t * dx - x, ey = ys[i] + t * dy - y;
			// A squared distance of 16 is 4 pixels.
			if (ex * ex + ey * ey <= 16)
				return true;
		}
		return false;
	}
}
