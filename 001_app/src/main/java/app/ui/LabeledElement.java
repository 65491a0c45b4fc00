/*
 * Draws one row of a text view for a geometry element. refreshContent computes the row's y from
 * the element's index in the canvas's view list and, when the row is within the scrolled viewport,
 * fills the label, algorithm and coordinate strings from the element. paint reuses those cached
 * strings, refreshing first when the row has just scrolled into view. hitTest relies on the
 * offsets saved by the last paint.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Color;
import java.awt.Graphics2D;

public abstract class LabeledElement extends Expression {

	public String labelHeader = "Label", coordHeader = "Coord",
			algorithmHeader = "Algorithm", elementHeader = "Element";

	public int baseX, rowY, horizontalOffset, verticalOffset;
	private boolean visible;

	public void refreshContent() {
		TextPort port = (TextPort) canvas;
		baseX = 10;
		int ind = canvas.views.indexOf(this);
		visible = false;
		// Rows are one lineHeight apart and start one line down: index 2 with lineHeight 16 gives
		// rowY 48, while index -1 gives 0 and is then rejected.
		rowY = TextPort.lineHeight * ind + TextPort.lineHeight;
		// The row counts as on screen when its baseline shifted by viewBottom lies between 0 and
		// one line past the port height. Otherwise visible stays false and the header strings keep
		// their previous text.
		if (ind > -1 && rowY + port.viewBottom > 0
				&& rowY + port.viewBottom < port.getHeight()
						+ TextPort.lineHeight) {
			visible = true;
			if (element.algorithm != null) {
				labelHeader = element.getLabel();
				algorithmHeader = element.algorithm.getName() + "("
						+ element.algorithm.formatArguments(canvas.formatContext) + ")";
				coordHeader = element.formatCoordinates(canvas.formatContext);
				elementHeader = element.algorithm.formatElement(canvas.formatContext);
			}
		}
	}

	public void reset() {
	}

	public LabeledElement(PGElement element, Canvas context) {
		super(element, context);
	}

	public void paint(Graphics2D g) {
		TextPort port = (TextPort) canvas;
		horizontalOffset = port.scrollOffset;
		verticalOffset = port.viewBottom;
		boolean fullyVisible = rowY + port.viewBottom > 0
				&& rowY + port.viewBottom < port.getHeight() + TextPort.lineHeight;
		// A row that was off screen at the last refresh gets refreshed as soon as it scrolls back
		// into view.
		if (!visible && fullyVisible) {
			refreshContent();
		}
		if (visible && fullyVisible) {
			Color textColor = port.textColor;
			Color headerColor = port.headerColor;
			if (isSelected()) {
				textColor = canvas.colors.getHighlight();
			}
			// Each cell's shaded band is ascent + descent pixels tall, starts at the ascent line,
			// is inset one pixel from its column start and is one pixel narrower than the column.
			int piece = TextPort.descent + TextPort.ascent;
			g.setColor(headerColor);
			g.fillRect(1 + port.labelColumnX + horizontalOffset, rowY
					+ verticalOffset - TextPort.ascent, port.labelColumnWidth
					- 1, piece);
			g.setColor(textColor);
			g.drawString(labelHeader, baseX + port.labelColumnX
					+ horizontalOffset, rowY + verticalOffset);

			g.setColor(headerColor);
			g.fillRect(1 + port.algorithmColumnX + horizontalOffset, rowY
					+ verticalOffset - TextPort.ascent,
					port.algorithmColumnWidth - 1, piece);
			g.setColor(textColor);
			g.drawString(algorithmHeader, baseX + port.algorithmColumnX
					+ horizontalOffset, rowY + verticalOffset);

			g.setColor(headerColor);
			g.fillRect(1 + port.coordColumnX + horizontalOffset, rowY
					+ verticalOffset - TextPort.ascent,
					port.coordColumnWidth - 1, piece);
			g.setColor(textColor);
			g.drawString(coordHeader, baseX + port.coordColumnX
					+ horizontalOffset, rowY + verticalOffset);
		}
	}

	public int getRowSpan() {
		return 3;
	}

	/**
	 * A hit needs y within descent below or ascent above the baseline saved by the last paint; x
	 * is not checked.
	 */
	public boolean hitTest(int ex, int ey) {
		return (ey - verticalOffset - rowY < TextPort.descent
				&& rowY - ey + verticalOffset < TextPort.ascent);
	}

	/**
	 * Uses the style's fill alpha with a floor of 0.1, so an alpha of 0.0 becomes 0.1.
	 */
	public Color getDataColor() {
		boolean fill = getStyle().levelH == 0;
		return canvas.colors
				.forAlpha(Math.max(getStyle().getFillAlpha(), 0.1));
	}

	public Color getOwnColor() {
		ElementStyle es = getStyle();
		return element.resolveColor(es, canvas.getColorMode());
	}

	public boolean isEnabled() {
		return true;
	}

}
