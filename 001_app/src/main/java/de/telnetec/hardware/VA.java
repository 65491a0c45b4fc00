/*
 * Adds three input bits and drives a sum output and a carry output, reporting whether either
 * output signal changed.
 */
package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;
import app.ui.Part;
import app.ui.Signal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class VA extends Element {
	public VA() {
	
	}

	public boolean evaluate() {
		// Each input becomes 0 or 1 so the three can be summed as integers.
		int x0 = ((Marker)inputs.elementAt(0)).signal().isHigh()?1:0;
		int x1 = ((Marker)inputs.elementAt(1)).signal().isHigh()?1:0;
		int x2 = ((Marker)inputs.elementAt(2)).signal().isHigh()?1:0;
		Marker m1 = (Marker)outputs.elementAt(0);
		Marker m2 = (Marker)outputs.elementAt(1);
		// The signals are read before setValue so the return can compare the old value with the
		// new one.
		Signal s1 = m1.signal();
		Signal s2 = m2.signal();

		// full adder: sum bit and carry bit
		m1.setValue( ((x0+x1+x2)%2==1));
		// Inputs 1, 1, 0 give 2, so sum is false and carry is true. All three high give 3, which
		// sets both.
		m2.setValue( (x0+x1+x2>1));

		return (!m1.signal().equals(s1) || !m2.signal().equals(s2));
		
	}

	public Image createIcon(Color c) {
		Graphics g = Element.createGraphics(c,45,60);

		g.setColor(Color.black);
		g.fillRect(7,5,30,50);
		g.setColor(Color.lightGray);
		g.fillRect(9,7,26,46);

		g.setColor(Color.black);
		g.drawLine(0,15,7,15);
		g.drawLine(0,30,7,30);
		g.drawLine(0,45,7,45);


		g.drawLine(37,15,45,15);
		g.drawLine(37,45,45,45);

		g.drawString("VA",15,18);

		return Part.image;
	}

	public void setup( Color c, int x, int y) {
		setIcon(createIcon(c));
		setAltIcon(createIconRed(c));

		setOpaque(true);
		innerSetSize(45,60);
		setLocation(x,y);

		setTitle( "HA" );

		addInput("x0",0,15);
		addInput("x1",0,30);
		addInput("x2",0,45);

		addOutput("S",45,15);
		addOutput("C",45,45);

		setLayer(0);
	}


}
