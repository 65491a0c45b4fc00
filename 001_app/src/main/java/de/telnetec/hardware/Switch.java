/*
 * A toggle switch with one output. Each press flips closed, and the next evaluate writes closed to
 * the output and reports a change once.
 */
package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;
import app.ui.Part;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Switch extends Element {
	public boolean closed = false;
	public boolean toggled;
	
	public Switch() {
		
	}


	public boolean evaluate() {
		((Marker)outputs.elementAt(0)).setValue(closed);
		// toggled is cleared after it is read, so two presses between evaluations restore closed
		// but still return true once.
		boolean r = toggled;
		toggled = false;
		return r;
	}

	/**
	 * A hit counts only when the point is more than 10 pixels inside each edge of the box.
	 */
	public boolean contains(int x,int y) {
		return x-10>this.x && y-10>this.y && this.x+boxWidth>x+10 && this.y+boxHeight>y+10;
	}

	public void press(){
		closed = !closed;
		toggled = true;
	}
	public void release(){
	}


	public Image createIcon(Color c) {
		Graphics g = Element.createGraphics(c,45,45);
		Element.fillBackground(g,45,45);

		g.drawLine(45,30,37,30);

		drawLamp(g,22,22,Color.green);

		return Part.image;
	}

	public Image createIconRed(Color c) {
		Graphics g = Element.createGraphics(c,45,45);
		Element.fillBackground(g,45,45);

		g.drawLine(45,30,37,30);

		drawLamp(g,22,22,Color.red);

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
