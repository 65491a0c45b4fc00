/*
 * refreshContent projects each child point to screen pixels and rebuilds the AWT polygon that
 * paint fills and outlines and that hitTest checks, so drawing and hits only follow moved points
 * after refreshContent runs again.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

import java.awt.Graphics2D;
import java.awt.Polygon;

/**
 * Draws a polygon element as the filled area inside its vertices, with its outline on top.
 */
public class PolygonElementView extends Expression {

	private Polygon area = new Polygon();
	private PointReceiver screenPoint = new PointReceiver();

	public PolygonElementView(PGElement element, Canvas canvas) {
		super(element, canvas);
	}

	public void refreshContent() {
		PolygonElement p = (PolygonElement) element;
		// Invalid elements are hidden; valid ones out of view show only when the canvas's show-all
		// option is on.
		visible = p.valid && (p.inView || canvas.showAllOption.value);
		// Clears the last vertices so they do not pile up across refreshes.
		area.reset();
		for (int i = 0; i < p.children.size(); i++) {
			canvas.persistence.projectPoint(((PointValue) p.children.elementAt(i)).coord,
					screenPoint);
			// Pixel coordinates are truncated to int.
			area.addPoint((int) screenPoint.getX(), (int) screenPoint.getY());
		}
	}

	public void paint(Graphics2D g) {
		if (!visible)
			return;
		g.setColor(getFillColor());
		g.fillPolygon(area);
		if (isSelected() || isHighlighted()) {
			g.setColor(getHighlightColor());
			// The thick highlight goes down first so the normal outline stays on top.
			Shapes.drawPolygonThick(g, area.xpoints, area.ypoints, area.npoints, 3);
		}
		g.setColor(getStrokeColor());
		g.drawPolygon(area);
	}

	public boolean hitTest(int x, int y) {
		return visible && area.contains(x, y);
	}
}
