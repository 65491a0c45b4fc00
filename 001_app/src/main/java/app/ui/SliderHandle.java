/*
 * Paints a small slider glyph after the labeled element's normal painting. It is a 12-pixel bar
 * with end ticks two pixels above and below, plus shorter inner ticks at 3, 6 and 9. The anchor is
 * set in refreshContent and shifted by the offsets at paint time.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class SliderHandle extends LabeledElement {
	public SliderHandle(PGElement e, Canvas v) {
		super(e, v);
	}

	public int xx, yy;

	@Override
	public void refreshContent() {
		super.refreshContent();
		xx = baseX - 6;
		// xx starts 6 pixels left of baseX, so the 12-pixel bar is centred on baseX; yy sits half
		// the text ascent above rowY.
		yy = rowY - TextPort.ascent / 2;
	}

	@Override
	public void paint(Graphics2D gg) {
		super.paint(gg);

		gg.setColor(getDataColor());
		gg.drawLine(xx + horizontalOffset, yy + verticalOffset, xx + horizontalOffset + 12, yy + verticalOffset);
		gg.drawLine(xx + horizontalOffset, yy + verticalOffset - 2, xx + horizontalOffset, yy + verticalOffset + 2);
		gg.drawLine(xx + horizontalOffset + 12, yy + verticalOffset - 2, xx + horizontalOffset + 12, yy + verticalOffset + 2);

		gg.drawLine(xx + horizontalOffset + 3, yy + verticalOffset - 1, xx + horizontalOffset + 3, yy + verticalOffset + 1);
		gg.drawLine(xx + horizontalOffset + 6, yy + verticalOffset - 1, xx + horizontalOffset + 6, yy + verticalOffset + 1);
		gg.drawLine(xx + horizontalOffset + 9, yy + verticalOffset - 1, xx + horizontalOffset + 9, yy + verticalOffset + 1);
	}
}
