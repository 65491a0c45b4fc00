package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
  * This element represents an three input NOR gate
  */

public class Nor3 extends Element {

    public boolean output = false;

    public boolean changed = false;

    public boolean update() {
        boolean oldOut = output;
        changed = false;
        // The output is true only when all three inputs are low. Any high input forces it to
        // false.
        output = !(((Marker) inputs.elementAt(0)).getSignal().isHigh()
                | ((Marker) inputs.elementAt(1)).getSignal().isHigh() 
		| ((Marker) inputs.elementAt(2)).getSignal().isHigh());
        // The marker is written only on a change of output, so steady inputs return false without
        // touching the output.
        if (output != oldOut) {
            changed = true;
            ((Marker) outputs.elementAt(0)).setState(output);
        }
        return changed;
    }

    /**
     * Creates a 3 input NOR Gate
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
        drawBubble(g, 34, 30);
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
        // The title matches the two-input NOR, while there are three inputs at y=15, 30 and 45.
        setTitle("Nor");
        addInput("In1", 0, 15);
	addInput("In2", 0, 30);
        addInput("In3", 0, 45);
        addOutput("Out1", 45, 30);
        setRotation(0);
    }

}
