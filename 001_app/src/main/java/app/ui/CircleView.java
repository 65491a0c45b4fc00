/*
 * Draws an element as a small circle, filled and then outlined. refreshContent must run before
 * paint, because it computes the box that paint uses.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class CircleView extends LabeledElement {

	public CircleView(PGElement e, Canvas mw) {
		super(e, mw);
	}

	public int radius, px, py;

	@Override
	public void refreshContent() {
		super.refreshContent();

		PGFlatElement pf = (PGFlatElement) element;
		radius = pf.style.endIndex;
		// The radius is capped at 5, so a style.endIndex of 8 gives radius 5 and, after doubling,
		// a box 10 wide.
		radius = (radius > 5) ? 5 : radius;
		px = baseX - radius;
		py = rowY - radius - TextPort.ascent / 2;
		// From here on radius holds the diameter, because fillOval and drawOval take a width and
		// height.
		radius *= 2;
	}

	@Override
	public void paint(Graphics2D g) {
		super.paint(g);
		g.setColor(getFillColor());
		g.fillOval(px + horizontalOffset, py + verticalOffset, radius, radius);
		g.setColor(getDataColor());
		g.drawOval(px + horizontalOffset, py + verticalOffset, radius, radius);
	}
}
