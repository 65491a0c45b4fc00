/*
 * Shows the negation of the source state: update reads it with updateState and sets the handle to
 * the opposite value.
 */
package de.telnetec.algorithms;

import app.ui.Canvas;
import app.ui.Fonts;
import app.ui.ToggleButton;

import java.awt.Graphics;

public class LogicNot extends ToggleButton {

    public void update() {
	updateState();

	handle.setState2(!on);
    }

    public void drawExtras(Graphics g, int x, int y, Canvas context) {
	x -= 3;
	g.setFont(Fonts.tiny2Font);

	g.drawLine(x + 27, y + 15, x + 24, y + 15);
	g.drawLine(x + 36, y + 15, x + 39, y + 15);

	g.drawLine(x + 27, y + 7, x + 27, y + 23);
	g.drawLine(x + 28, y + 7, x + 28, y + 23);
	g.drawArc(x + 20, y + 7, 16, 16, 0, +90);
	g.drawArc(x + 20, y + 7, 16, 16, 0, -90);

	g.drawArc(x + 21, y + 8, 14, 14, 0, +90);
	g.drawArc(x + 21, y + 8, 14, 14, 0, -90);

	// The small filled circle at the output lead marks the inversion; this symbol has one input
	// lead, at y+15.
	g.fillOval(x + 33, y + 13, 4, 4);
	g.drawOval(x + 33, y + 13, 4, 4);

	x += 3;
    }

}
