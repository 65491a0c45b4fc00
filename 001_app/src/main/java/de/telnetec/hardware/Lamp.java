package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A lamp element can be used to more clearly visualise a stream of logic states.
 */
public class Lamp extends Element {

  /**
   * Current lamp state
   */
  public boolean lampOn = false;

  /**
   * If <code>true</code> lamp has changed.
   */
  public boolean changed = false;

  /**
   * Checks if the lamp is 'on' or 'off'. Return true if lamp has been updated..
   * 
   * @return <code>true</code> if lamp has been updated
   */
  public boolean update() {
    boolean oldState = lampOn;
    changed = false;
    // The lamp just mirrors input 0. changed is true only on a transition.
    lampOn = ((Marker) inputs.elementAt(0)).getSignal().isHigh();
    if (lampOn != oldState) {
      changed = true;
    }
    return changed;
  }

  /**
   * Creates the lamp icon with a yellow glow
   * 
   * @param c
   *            colour to use for background (usually white)
   * @return lamp icon
   */
  public Image createIcon(Color c) {
    Graphics g = createGraphics(c, 30, 30);
    drawLampBody(g);
    g.setColor(Color.black);
    g.drawLine(0, 15, 5, 15);
    drawGlow(g, 15, 15, Color.yellow);
    return blankImage;
  }

  /**
   * Sets icons, position, size and input of the lamp.
   * 
   * @param c
   *            colour to use for background (usually white)
   * @param x
   *            lefthand coordinate of the part
   * @param y
   *            top coordinate of the part
   */
  public void configure(Color c, int x, int y) {
    setIcon(createIcon(c));
    setAltIcon(createAltIcon(c));
    setPosition(x, y);
    setSelectable(true);
    setSize(30, 30);
    setTitle("mediumLamp");
    addInput("In", 0, 15);
  }

}
