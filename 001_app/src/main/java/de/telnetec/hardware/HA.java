/*
 * Works as a half adder: update reads the two inputs, drives S with their exclusive OR and C with
 * their AND, and reports whether either output signal changed. Inputs and outputs are read by
 * position, so update relies on configure having added x0, x1, S and C in that order.
 */
package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;
import app.ui.Signal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class HA extends Element {
  
  public HA() {
  }

  public boolean update() {
    boolean op0 = ((Marker) inputs.elementAt(0)).getSignal().isHigh();
    boolean op1 = ((Marker) inputs.elementAt(1)).getSignal().isHigh();
    Marker S = (Marker) outputs.elementAt(0);
    Marker C = (Marker) outputs.elementAt(1);
    // The old signals are kept before the outputs are set so a change can be detected; for
    // example, inputs high and high give S low and C high.
    Signal oldS = S.getSignal();
    Signal oldC = C.getSignal();

    S.setState(op0 ^ op1);
    C.setState(op0 && op1);
    
    return !S.getSignal().equals(oldS) || !C.getSignal().equals(oldC);
  }

  public Image createIcon(Color bg) {
    Graphics g = createGraphics(bg, 45, 60);
    g.setColor(Color.black);
    g.fillRect(7, 5, 30, 50);
    g.setColor(Color.lightGray);
    g.fillRect(9, 7, 26, 46);
    g.setColor(Color.black);
    g.drawLine(0, 15, 7, 15);
    g.drawLine(0, 45, 7, 45);
    g.drawLine(37, 15, 45, 15);
    g.drawLine(37, 45, 45, 45);
    g.drawString("HA", 15, 18);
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
    setTitle("HA");
    addInput("x0", 0, 15);
    addInput("x1", 0, 45);
    addOutput("S", 45, 15);
    addOutput("C", 45, 45);
    setRotation(0);
  }
  
  
}
