package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Element simulating a delay line.
 */
public class Delay extends Element {

   // output state is stored here until change is allowed.
    public boolean storedOutput;

    // input state is stored here until change is allowed.
    public boolean sampledInput;

    // if true, wait for a high clock before setting output
    public boolean waitingForHigh = true;

    /**
     * Calculates output signals
     * 
     * @return <code>true</code> if the stored output was updated
     */
    public boolean update() {
        // The return value only reports a transfer of the sampled input to the stored output, not
        // a change of the output marker.
        boolean changed = false;
        if (waitingForHigh) {
            // Input 1 is the clock ("C"). A high clock while waiting moves the value sampled on
            // the previous call to the output, so the output always lags the data input by at
            // least one call.
            if (((Marker) inputs.elementAt(1)).getSignal().isHigh()) {
                // transfer input to output
                waitingForHigh = false;
                storedOutput = sampledInput;
                changed = true;
            }
        } else {
            // wait for falling edge
            if (((Marker) inputs.elementAt(1)).getSignal().isActive()) {
                // The element re-arms only once the clock reports active. Until then, further high
                // clock readings do not transfer again, so there is one transfer per clock cycle.
                waitingForHigh = true;
            }
        }

        // output stored value
        ((Marker)outputs.elementAt(0)).setState(storedOutput);

        // store input until next rise of clock
        sampledInput = ((Marker) inputs.elementAt(0)).getSignal().isHigh();

        // The input is sampled after the output is written, so the value read on this call appears
        // only at the next high clock.
        return changed;
    }

  
    /**
     * Creates delay icon. Delay is composed of a rectangle, a green line for
     * the clock and the usual input/output markers.
     * 
     * @param color
     *            the background colour
     */
    public Image createIcon(Color color) {
        // The icon is 60 by 45. The lead lines end at the marker positions set in configure: data
        // at (0,15), clock at (30,45) and output at (60,15).
        Graphics g = createGraphics(color, 60, 45);
        g.setColor(Color.black);
        g.drawLine(0, 15, 7, 15);
        g.drawLine(53, 15, 60, 15);
        g.drawLine(30, 38, 30, 45);
        g.setColor(Color.lightGray);
        g.fillRect(7, 7, 45, 30);
        g.setColor(Color.green);
        g.drawLine(30, 7, 30, 38);
        g.setColor(Color.black);
        g.drawRect(7, 7, 46, 31);
        return blankImage;
    }

    /**
     * Sets the markers and clock position
     * 
     * @param c
     *            background colour
     * @param x
     *            lefthand coordinate of the part
     * @param y
     *            top coordinate of the part
     */
    public void configure(Color c, int x, int y) {
        setIcon(createIcon(c));
        setSelectable(true);
        setSize(60, 45);
        setPosition(x, y);
        setTitle("Delay");
        // The input order matters: update reads index 0 as data and index 1 as clock.
        addInput("V", 0, 15);
        addInput("C", 30, 45);
        addOutput("S", 60, 15);
        setRotation(-1);
    }

    /**
     * @see app.Element#paint(java.awt.Graphics, java.awt.Component)
     */
    public void paint(Graphics g, Component abs) {
        super.paint(g, abs);
        // The blue digit shows the live data input, not the sampled value.
        boolean state = ((Marker) inputs.elementAt(0)).getSignal().isHigh();
        Font f = g.getFont();
        g.setFont(Counter.labelFont);
        // show the input state in blue
        g.setColor(Color.blue);
        g.drawString(state ? "1" : "0", x + 12, y + 30);
        // show the output state in red
        state = ((Marker) outputs.elementAt(0)).getSignal().isHigh();
        // Setting the font again has no effect, because it is already set. The caller's font is
        // restored afterwards.
        g.setFont(Counter.labelFont);
        g.setColor(Color.red);
        g.drawString(state ? "1" : "0", x + 37, y + 30);
        g.setFont(f);
    }
}
