package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Nand extends Element {

  public boolean output = false;

  public boolean changed = false;

  public boolean update() {
    boolean oldOut = output;
    changed = false;
    // The output is the OR of isActive on the two inputs. The marker is written only when this
    // value changes.
    output = ((Marker) inputs.elementAt(0)).getSignal().isActive()
        | ((Marker) inputs.elementAt(1)).getSignal().isActive();
    // The output starts false, so the marker is not written until the computed value first becomes
    // true.
    if (output != oldOut) {
      changed = true;
      ((Marker) outputs.elementAt(0)).setState(output);
    }
    return changed;
  }

  /**
   * Creates a 2 input NAND
   * 
   * @param c
   *          background colour
   * @return part icon
   */
  public Image createIcon(Color c) {
    Graphics g = createGraphics(c, 45, 60);
    drawGateBody(g);
    g.drawLine(0, 15, 10, 15);
    g.drawLine(0, 45, 10, 45);
    g.drawLine(35, 30, 45, 30);
    drawBubble(g, 34, 30);
    drawSymbol(g, 22, 30, Color.yellow);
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
    setTitle("Nand2");
    addInput("In1", 0, 15);
    addInput("In2", 0, 45);
    addOutput("Out1", 45, 30);
    setRotation(0);
  }
}
