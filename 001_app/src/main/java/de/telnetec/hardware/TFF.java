/*
 * A toggle flip-flop: each qualifying edge on input T inverts state and writes it to Q, with its
 * complement on NQ.
 */
package de.telnetec.hardware;

import app.ui.ClockedElement;
import app.ui.Element;
import app.ui.Marker;
import app.ui.Part;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class TFF extends ClockedElement {
	public boolean state = false;

	public boolean tIn = false;
	public boolean prevTIn = false;
	
	public boolean changed = false;

	public TFF() {
	
	}


	public boolean evaluate() {
		changed = false;
	        tIn = ((Marker)inputs.elementAt(0)).signal().isHigh();

		// Edge direction is picked by the inherited risingEdge and fallingEdge flags. prevTIn
		// holds the input from the previous call, so an edge is a change between consecutive
		// evaluations.
		if ((risingEdge && tIn && !prevTIn) || 
				(fallingEdge && !tIn && prevTIn)) {
			changed = true;
			state = !state;
			((Marker)outputs.elementAt(0)).setValue(state);
			((Marker)outputs.elementAt(1)).setValue(!state);
		}
		prevTIn = tIn;
		return changed;
	}


	public Image createIcon(Color c) {
		Graphics g = Element.createGraphics(c,45,60);
		// The icon reflects risingEdge as it stands when setup builds it.
		Element.drawClock(g,risingEdge);

		g.drawLine(0,30,7,30);

		g.drawLine(37,15,45,15);
		g.drawLine(37,45,45,45);

		drawDot(g,22,20,Color.yellow);

		return Part.image;
	}

	public void setup(Color c, int x, int y) {
		setIcon(createIcon(c));
		setAltIcon(createIconRed(c));

		setOpaque(true);
		innerSetSize(45,60);
		setLocation(x,y);

		setTitle( "TFF" );

		addInput("T",0,30);

		addOutput("Q",45,15);
		addOutput("NQ",45,45);

		setLayer(0);
	}


}
