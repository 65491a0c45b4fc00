/*
 * Copies the source state unchanged onto the handle, and drawExtras draws a rightward arrow from
 * x+27 to x+38.
 */
package de.telnetec.algorithms;

import app.ui.Canvas;
import app.ui.ToggleButton;

import java.awt.Graphics;

public class LogicShowing extends ToggleButton {

    public void update() {
	updateState();

	handle.setState2(on);
    }

    public void drawExtras(Graphics g, int x, int y, Canvas context) {
	x -= 3;
	g.drawLine(x + 27, y + 15, x + 38, y + 15);
	g.drawLine(x + 37, y + 15, x + 32, y + 12);
	g.drawLine(x + 37, y + 15, x + 32, y + 18);
	x += 3;
    }

}
