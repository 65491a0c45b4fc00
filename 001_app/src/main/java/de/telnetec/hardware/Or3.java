package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
  * This element represents an three input OR gate
  */

public class Or3 extends Element {

    public boolean output = false;

    public boolean changed = false;

    public boolean update() {
        boolean oldOut = output;
        changed = false;
        // The output is true if any of the three inputs is high.
        output = ((Marker) inputs.elementAt(0)).getSignal().isHigh()
                | ((Marker) inputs.elementAt(1)).getSignal().isHigh() 
		| ((Marker) inputs.elementAt(2)).getSignal().isHigh();
        // The output marker is touched only when the stored result changes, and update returns
        // true exactly then.
        if (output != oldOut) {
            changed = true;
            ((Marker) outputs.elementAt(0)).setState(output);
        }
        return changed;
    }

    /**
     * Creates a 3 input OR Gate
     * 
     * @param c
     *            background colour
     * @return part icon
     */

    public Image createIcon(Color c) {
        Graphics g = createGraphics(c, 45, 60);
        drawGateBody(g);
        g.drawLine(0, 15, 29, 15);
        g.drawLine(0, 30, 32, 30);
        g.drawLine(0, 45, 29, 45);
        g.drawLine(35, 30, 45, 30);
        drawSymbol(g, 22, 30, Color.yellow);
        return blankImage;
    }

    /**
     * @param c
     *            background colour
     * @param x
     *            lefthand coordinate of the part
     * @param y
     *            top coordinate of the part
     */
    public void configure(Color c, int x, int y) {
        setIcon(createIcon(c));
        setAltIcon(createAltIcon(c));
        setSelectable(true);
        setSize(45, 60);
        setPosition(x, y);
        // The title is the same as the two-input OR, although three inputs are added at y=15, 30
        // and 45.
        setTitle("Or");
        addInput("In1", 0, 15);
	addInput("In2", 0, 30);
        addInput("In3", 0, 45);
        addOutput("Out1", 45, 30);
        setRotation(0);
    }

}
