/*
 * Draws a short diagonal stroke beside a labeled element's text row, thickened with extra parallel
 * lines according to the element style's corners value.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class ArrowMarker extends LabeledElement {

    public int left, top, right, bottom;

    public ArrowMarker(PGElement e, Canvas pg) {
	super(e, pg);
    }

    public void refreshContent() {
	super.refreshContent();

	// The stroke runs 12 pixels right and 12 pixels up from (baseX - 6, rowY - ascent/2 + 6),
	// because bottom is set above top in screen coordinates.
	left = baseX - 6;
	top = rowY - TextPort.ascent / 2 + 6;
	right = left + 12;
	bottom = top - 12;
    }

    public void paint(Graphics2D g) {

        super.paint(g);

	g.setColor(getStrokeColor());
	g.drawLine(left + horizontalOffset, top + verticalOffset, right + horizontalOffset, bottom + verticalOffset);
	int n = element.style.corners;
	// A corners value of 2 adds one line on each side, one pixel off; 3 or more adds a second pair
	// two pixels off; 1 or less leaves the single line.
	if (n > 1) {
	    g.drawLine(left + horizontalOffset, top - 1 + verticalOffset, right - 1 + horizontalOffset, bottom + verticalOffset);
	    g.drawLine(left + 1 + horizontalOffset, top + verticalOffset, right + horizontalOffset, bottom + 1 + verticalOffset);
	}
	if (n > 2) {
	    g.drawLine(left + horizontalOffset, top - 2 + verticalOffset, right - 2 + horizontalOffset, bottom + verticalOffset);
	    g.drawLine(left + 2 + horizontalOffset, top + verticalOffset, right + horizontalOffset, bottom + 2 + verticalOffset);
	}
    }
}
