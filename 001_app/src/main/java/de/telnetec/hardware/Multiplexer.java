/*
 * Routes two input signals to two outputs, passing them straight through while the select input is
 * low and crossing them while it is high. update writes the outputs and reports whether either
 * changed. paint shows the straight or crossed icon for the same select level, which both methods
 * store in s3.
 */
package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;
import app.ui.Signal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

public class Multiplexer extends Element {

  private boolean s3;

  public Multiplexer() {
  }

  public boolean update() {
    s3 = ((Marker) inputs.elementAt(0)).getSignal().isHigh(); 
    Signal y1In = ((Marker) inputs.elementAt(1)).getSignal();
    Signal y2In = ((Marker) inputs.elementAt(2)).getSignal();
    Marker S1Out = (Marker) outputs.elementAt(0);
    Marker S2Out = (Marker) outputs.elementAt(1);
    Signal oldS1Out = S1Out.getSignal();
    Signal oldS2Out = S2Out.getSignal();

    // The Signal objects pass through unchanged: select high sends x2 to S1 and x1 to S2, and
    // select low sends x1 to S1 and x2 to S2.
    S1Out.setSignal(s3 ? y2In : y1In);
    S2Out.setSignal(s3 ? y1In : y2In);

    return !S2Out.getSignal().equals(oldS2Out) || !S1Out.getSignal().equals(oldS1Out);
  }

  public Image createIcon(Color bg) {
    Graphics g = createGraphics(bg, 30, 45);
    g.setColor(Color.black);
    g.fillRect(7, 5, 15, 35);
    g.setColor(Color.lightGray);
    g.fillRect(9, 7, 11, 31);
    g.setColor(Color.black);
    g.drawLine(0, 15, 7, 15);
    g.drawLine(0, 30, 7, 30);
    g.drawLine(15, 37, 15, 45);
    g.drawLine(22, 30, 30, 30);
    g.drawLine(22, 15, 30, 15);
    g.drawLine(7, 30, 22, 30);
    g.drawLine(7, 15, 22, 15);
    return blankImage;
  }

  /**
   * Differs from createIcon only in its last two lines, which cross the paths to show the swapped
   * routing.
   */
  public Image createAltIcon(Color bg) {
    Graphics g = createGraphics(bg, 30, 45);
    g.setColor(Color.black);
    g.fillRect(7, 5, 15, 35);
    g.setColor(Color.lightGray);
    g.fillRect(9, 7, 11, 31);
    g.setColor(Color.black);
    g.drawLine(0, 15, 7, 15);
    g.drawLine(0, 30, 7, 30);
    g.drawLine(15, 37, 15, 45);
    g.drawLine(22, 30, 30, 30);
    g.drawLine(22, 15, 30, 15);
    g.drawLine(7, 15, 22, 30);
    g.drawLine(7, 30, 22, 15);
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
    setSize(30, 45);
    setPosition(x, y);
    setTitle("MX");
    // The select input is added first so it sits at index 0, where update and paint read it.
    addInput("S", 15, 45);
    addInput("x1", 0, 15);
    addInput("x2", 0, 30);
    addOutput("S1", 30, 15);
    addOutput("S2", 30, 30);
    setRotation(-1);
  }

  public void paint(Graphics g, Component abs) {
    drawFrame(g);
    // Select is read again here, so the drawn icon follows the input even if update has not yet
    // run.
    s3 = ((Marker) inputs.elementAt(0)).getSignal().isHigh();
    if (s3) {
      g.drawImage(altImage, x, y, abs);
    } else {
      g.drawImage(image, x, y, abs);
    }
  }

}
