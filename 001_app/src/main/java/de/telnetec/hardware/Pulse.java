/*
 * Produces a short high pulse on its single output when pressed. press stamps the time, and each
 * evaluate clears the level once more than 75 ms have passed and reports whether it differs from
 * the previous call.
 */
package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;
import app.ui.Part;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Pulse extends Element {
	public boolean pressed = false;
	public boolean wasPressed = false;

	public long pressTime,now;
	public boolean changed;
	
	public Pulse() {
	
	}


	public boolean evaluate() {
		now = System.currentTimeMillis();
		// the pulse stays high for 75 ms after a press
		if (now>pressTime+75) pressed = false;
		((Marker)outputs.elementAt(0)).setValue(pressed);
		changed = (pressed!=wasPressed);
		wasPressed = pressed;
		return changed;
	}

	/**
	 * Only points more than 10 pixels inside the box on every side count: with the box at x 100
	 * and boxWidth 45, x must lie between 111 and 134.
	 */
	public boolean contains(int x,int y) {
		return x-10>this.x && y-10>this.y && this.x+boxWidth>x+10 && this.y+boxHeight>y+10;
	}

	/**
	 * The pulse length depends only on this timestamp, and release leaves it unchanged.
	 */
	public void press(){
		pressed = true;
		pressTime = System.currentTimeMillis();
	}
	public void release(){
	}


	public Image createIcon(Color c) {
		Graphics g = Element.createGraphics(c,45,45);
		Element.fillBackground(g,45,45);

		g.drawLine(45,30,37,30);

		g.drawLine(22,18,22,28);
		drawLamp(g,22,22,Color.green);
		g.setColor(Color.black);
		g.drawLine(22,17,22,26);
		g.drawLine(20,22,22,26);
		g.drawLine(25,22,23,26);

		return Part.image;
	}

	public Image createIconRed(Color c) {
		Graphics g = Element.createGraphics(c,45,45);
		Element.fillBackground(g,45,45);

		g.drawLine(45,30,37,30);

		drawLamp(g,22,22,Color.red);
		g.setColor(Color.black);
		g.drawLine(22,17,22,26);
		g.drawLine(20,22,22,26);
		g.drawLine(25,22,23,26);
	
		return Part.image;
	}

	public void setup(Color c, int x, int y) {
		setIcon(createIcon(c));
		setAltIcon(createIconRed(c));
		
		setOpaque(true);
		innerSetSize(45,45);
		setLocation(x,y);

		addOutput("Q",45,30);

		setLayer(0);
	}


}
