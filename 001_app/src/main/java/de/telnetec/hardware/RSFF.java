/*
 * A flip-flop with two inputs whose stored state changes only on edges of those inputs, chosen by
 * the inherited risingEdge and fallingEdge flags. evaluate compares each input with its value from
 * the previous call and writes Q and its complement only when one of the edge conditions fires.
 */
package de.telnetec.hardware;

import app.ui.ClockedElement;
import app.ui.Element;
import app.ui.Marker;
import app.ui.Part;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class RSFF extends ClockedElement {
	public boolean state = false;

	public boolean setIn = false;
	public boolean prevSetIn = false;
	public boolean resetIn = false;
	public boolean prevResetIn = false;
	
	public boolean changed = false;

	public boolean spare1 = false;
	public boolean spare2 = false;


	public RSFF() {
	
	}


	public boolean evaluate() {
		changed = false;
	        setIn = ((Marker)inputs.elementAt(0)).signal().isHigh();
	        resetIn = ((Marker)inputs.elementAt(1)).signal().isHigh();

		// In rising mode the first input clears state only while state is true. In falling mode
		// any falling edge on it clears state, even one that is already false, and still reports a
		// change.
		if ((state && risingEdge && setIn && !prevSetIn) || 
				(fallingEdge && !setIn && prevSetIn)) {
			changed = true;
			state = false;
			((Marker)outputs.elementAt(0)).setValue(state);
			((Marker)outputs.elementAt(1)).setValue(!state);
		}
		// This check runs after the clearing clause, so if both inputs have qualifying edges in
		// one call, state ends true.
		if ((!state && risingEdge && resetIn && !prevResetIn) || 
				(fallingEdge && !resetIn && prevResetIn)) {
			changed = true;
			state = true;
			((Marker)outputs.elementAt(0)).setValue(state);
			((Marker)outputs.elementAt(1)).setValue(!state);
		}
		// The inputs are stored on every call so the next call detects edges between consecutive
		// evaluations.
		prevSetIn = setIn;
		prevResetIn = resetIn;
		return changed;
	}


	public Image createIcon(Color c) {
		Graphics g = Element.createGraphics(c,45,60);
		Element.drawBox(g);
		g.drawLine(0,15,7,15);
		g.drawLine(0,45,7,45);

		g.drawLine(37,15,45,15);
		g.drawLine(37,45,45,45);

		g.drawString("S",9,18);
		g.drawString("R",9,48);

		drawDot(g,22,20,Color.yellow);

		return Part.image;
	}

	public void setup(Color c, int x, int y) {
		setIcon(createIcon(c));
		setAltIcon(createIconRed(c));

		setOpaque(true);
		innerSetSize(45,60);
		setLocation(x,y);

		setTitle( "RSFF" );

		addInput("R",0,45);
		addInput("S",0,15);

		addOutput("Q",45,15);
		addOutput("NQ",45,45);

		setLayer(0);
	}


}
