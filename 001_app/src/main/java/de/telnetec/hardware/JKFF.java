/*
 * Simulates a clocked JK flip-flop whose trigger edge is chosen by the risingEdge and fallingEdge
 * flags of ClockedElement. Each update reads the clock and compares it with lastClock to find
 * edges. It samples J and K on one edge, may flip q on the other, and reports whether q flipped.
 */
package de.telnetec.hardware;

import app.ui.ClockedElement;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class JKFF extends ClockedElement {

  public boolean q = false;
  public boolean clockIn = false;
  public boolean lastClock = false;
  public boolean toggle = false;
  public boolean j = false;
  public boolean k = false;

  public boolean update() {

    toggle = false;
    clockIn = ((Marker) inputs.elementAt(1)).getSignal().isHigh();

    // J and K are latched on the edge opposite the trigger, so in rising mode they are taken when
    // the clock falls and used at the next rise.
    if ((risingEdge && !clockIn && lastClock)
        || (fallingEdge && clockIn && !lastClock)) {
      j = ((Marker) inputs.elementAt(0)).getSignal().isActive();
      k = ((Marker) inputs.elementAt(2)).getSignal().isActive();
    }

    if ((risingEdge && clockIn && !lastClock)
        || (fallingEdge && !clockIn && lastClock)) {
      // With q low and j inactive, or q high and k inactive, q flips and Q and NQ are rewritten;
      // otherwise the outputs keep their last value.
      if ((!q & !j) || (q & !k)) {
        toggle = true;
        q = !q;
        ((Marker) outputs.elementAt(0)).setState(q);
        ((Marker) outputs.elementAt(1)).setState(!q);
      }
    }

    // Saved last so the next call's edge tests compare against this call's clock level.
    lastClock = clockIn;
    return toggle;
  }

  /**
   * Creates the Flip Flop
   * 
   * @param c
   *          background colour
   * @return Part icon
   */
  public Image createIcon(Color c) {
    Graphics g = createGraphics(c, 45, 60);
    drawEdgeMark(g, risingEdge);
    g.drawLine(0, 15, 7, 15);
    g.drawLine(0, 30, 7, 30);
    g.drawLine(0, 45, 7, 45);
    g.drawLine(37, 15, 45, 15);
    g.drawLine(37, 45, 45, 45);
    g.drawString("J", 10, 18);
    g.drawString("K", 9, 48);
    drawSymbol(g, 22, 20, Color.yellow);
    return blankImage;
  }

  /**
   * @param c
   *          background colour
   * @param x
   *          lefthand coordinate of the part
   * @param y
   *          top coordinate of the part
   */
  public void configure(Color c, int x, int y) {
    setIcon(createIcon(c));
    setAltIcon(createAltIcon(c));
    setSelectable(true);
    setSize(45, 60);
    setPosition(x, y);
    setTitle("JKFF");
    addInput("J", 0, 15);
    addInput("T", 0, 30);
    addInput("K", 0, 45);
    addOutput("Q", 45, 15);
    addOutput("NQ", 45, 45);
    setRotation(0);

  }
}
