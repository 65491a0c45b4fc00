package de.telnetec.hardware;

import app.ui.Element;
import app.ui.Marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Nor extends Element {

  public boolean output = false;

  public boolean changed = false;

  public boolean update() {
    boolean oldOut = output;
    changed = false;
	// The output is true only when both inputs are low. For example, 0,0 gives 1 and 0,1 gives 0.
	output = !(((Marker) inputs.elementAt(0)).getSignal().isHigh()
               | ((Marker) inputs.elementAt(1)).getSignal().isHigh());
    // The output starts false. Because the marker is written only on change, it stays unset until
    // the first pair of low inputs.
    if (output != oldOut) {
      changed = true;
      ((Marker) outputs.elementAt(0)).setState(output);
    }
    return changed;
  }

  /**
   * Creates a 2 input NOR
   * 
   * @param c
   *          background colour
   * @return part icon
   */
  public Image createIcon(Color c) {
    Graphics g = createGraphics(c, 45, 60);
    drawGateBody(g);
    g.drawLine(0, 15, 29, 15);
    g.drawLine(0, 45, 29, 45);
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
    setTitle("Nor");
    addInput("In1", 0, 15);
    addInput("In2", 0, 45);
    addOutput("Out1", 45, 30);
    setRotation(0);
  }
}
