/*
 * Shows the OR of two input values: prepareRender refreshes both values and sets the label's
 * state.
 */
package de.telnetec.algorithms;

import app.ui.Canvas;
import app.ui.PointPairLabel;

import java.awt.Graphics;

public class LogicOr extends PointPairLabel {

    public void prepareRender() {
	updateValues();
	labelElement.setState2(firstValue || secondValue);
    }

    public void drawExtras(Graphics g, int x, int y, Canvas context) {
	x -= 3;
	// The input leads run from x+24 past the bar to x+32, into the gate body.
	g.drawLine(x + 24, y + 10, x + 32, y + 10);
	g.drawLine(x + 24, y + 20, x + 32, y + 20);
	g.drawLine(x + 36, y + 15, x + 39, y + 15);

	g.drawLine(x + 27, y + 7, x + 27, y + 23);
	g.drawLine(x + 28, y + 7, x + 28, y + 23);
	g.drawArc(x + 20, y + 7, 16, 16, 0, +90);
	g.drawArc(x + 20, y + 7, 16, 16, 0, -90);

	g.drawArc(x + 21, y + 8, 14, 14, 0, +90);
	g.drawArc(x + 21, y + 8, 14, 14, 0, -90);
	x += 3;
    }
}
