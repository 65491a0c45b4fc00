package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/** 
  * This element represents a not gate
  */

public class Not extends Element {

    public boolean output = false;

    public boolean changed = false;

    public boolean update() {
        boolean oldOut = output;
        changed = false;
        // The output is the inverse of input 0. It starts false, so a low input at the first
        // update flips it to true and writes the marker.
        output = !((Marker) inputs.elementAt(0)).getSignal().isHigh();
        // The marker is written only on a change, so update reports false while the input stays
        // steady.
        if (output != oldOut) {
            changed = true;
            ((Marker) outputs.elementAt(0)).setState(output);
        }
        return changed;
    }

    /**
     * Creates a NOT Gate
     * 
     * @param c
     *          background colour
     * @return part icon
     */
    public Image createIcon(Color c) {
        Graphics g = createGraphics(c, 30, 30);
        drawTriangle(g);
        g.drawLine(0, 15, 7, 15);
        g.drawLine(23, 15, 30, 15);
        // A filled circle and then its outline are drawn at the output before drawBubble, which is
        // also placed at the output lead.
        g.fillArc(19, 12, 7, 7, 0, 360);
	g.drawArc(19, 12, 7, 7, 0, 360);
        drawBubble(g, 23, 15);
        drawSymbol(g, 13, 15, Color.yellow);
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
        setSize(30, 30);
        setPosition(x, y);
        setTitle("Not");
        addInput("In1", 0, 15);
        addOutput("Out1", 30, 15);
        setRotation(0);
    }
}
