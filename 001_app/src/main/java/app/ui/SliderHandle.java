package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.TextPort;

import java.awt.Graphics2D;

public class SliderHandle extends BaseElement {
	public SliderHandle(PGElement e, Canvas v) {
		super(e, v);
	}

	public int xx, yy;

	@Override
	public void refreshContent() {
		super.refreshContent();
		// These offsets centre the 12-pixel bar on x horizontally and on half the text ascent
		// vertically.
		xx = x - 6;
		yy = y - TextPort.ascent / 2;
	}

	@Override
	public void paint(Graphics2D gg) {
		super.paint(gg);

		gg.setColor(canvas.style.getDataColor());
		gg.drawLine(xx + p1, yy + p2, xx + p1 + 12, yy + p2);
		gg.drawLine(xx + p1, yy + p2 - 2, xx + p1, yy + p2 + 2);
		gg.drawLine(xx + p1 + 12, yy + p2 - 2, xx + p1 + 12, yy + p2 + 2);

		// Three short ticks split the bar into quarters, at 3, 6 and 9 pixels.
		gg.drawLine(xx + p1 + 3, yy + p2 - 1, xx + p1 + 3, yy + p2 + 1);
		gg.drawLine(xx + p1 + 6, yy + p2 - 1, xx + p1 + 6, yy + p2 + 1);
		gg.drawLine(xx + p1 + 9, yy + p2 - 1, xx + p1 + 9, yy + p2 + 1);
	}
}
