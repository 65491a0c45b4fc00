/*
 * A two-input exclusive-or gate. evaluate sets the output true when the two input values differ,
 * and writes the output marker only when that result changes.
 */
package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;
import app.ui.Part;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Xor extends Element {
    public boolean output=false,changed=false;

    public Xor() {
      
    }

    public boolean evaluate() {
      // output keeps the last computed result. It starts false, so the marker is first written
      // when the inputs first differ.
      boolean lastOutput = output;
      changed = false;
      output = ( ((Marker)inputs.elementAt(0)).signal().value() != 
                 ((Marker)inputs.elementAt(1)).signal().value() );
      if (output!=lastOutput) {
          changed = true;
          ((Marker)outputs.elementAt(0)).setValue(output);
      }
      return changed;
    }


    public Image createIcon(Color c) {
	Graphics g = Element.createGraphics(c,45,60);

        Element.drawGate(g);
	
	g.drawLine(0,15,10,15);
	g.drawLine(0,45,10,45);

	g.drawLine(35,30,45,30);

	// The circle and cross form the exclusive-or mark.
	g.drawOval(15,23,15,15);
	g.drawLine(15,30,29,30);
	g.drawLine(22,23,22,37);

	drawDot(g,22,30,Color.yellow);

	return Part.image;
    }

    public void setup(Color c, int x, int y) {
	setIcon(createIcon(c));
	setAltIcon(createIconRed(c));

	setOpaque(true);
	innerSetSize(45,60);
	setLocation(x,y);

        setTitle( "Xor" );

        addInput("In1",0,15);
        addInput("In2",0,45);

        addOutput("Out1",45,30);

	setLayer(0);
    }

}
