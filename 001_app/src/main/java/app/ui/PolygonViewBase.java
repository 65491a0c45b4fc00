package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Draws a point cloud, such as the points of an iterated function system, as single pixels. The
 * subclasses fill polygon with the screen points when they are made.
 */
public abstract class PolygonViewBase extends Expression {

	public IFSElement data;
	/** The name HyperbolicPolygon2 keeps the element under. */
	public IFSElement polygonData;
	public Polygon polygon = new Polygon();
	public Point tmpPoint = new Point();
	public int pointCount;
	public Graphics2D graphics;

	public PolygonViewBase(PGElement element, Canvas canvas) {
		super(element, canvas);
	}

	public void paint(Graphics2D g) {
		if (!visible)
			return;
		// Kept for paintHandle, which takes no graphics argument; it holds the graphics of the
		// last paint.
		graphics = g;
		Color color = getFillColor();
		g.setColor(color);
		Point p = new Point();
		for (int i = 0; i < polygon.npoints; i++) {
			p.setLocation(polygon.xpoints[i], polygon.ypoints[i]);
			paintHandle(color, p);
		}
	}

	public void paintHandle(Color color, Point point) {
		// A line from a point to itself draws a single pixel.
		graphics.drawLine(point.x, point.y, point.x, point.y);
	}
}
