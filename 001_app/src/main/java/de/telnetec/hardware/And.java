/*
 * Two-input gate part. isConnectable recomputes the output from both input pins and pushes it to
 * the single output pin, and drawBody lays out the icon, the pins and the label.
 */
package de.telnetec.hardware;

import app.ui.IconPainter;
import app.ui.Part;
import app.ui.Shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class And extends IconPainter {

 public boolean output = false;
 public boolean changed = false;
 
 public    boolean isConnectable() {
  boolean value = output;
  changed = false;
  // The output is true only when neither input color is zero, which is the AND of "input not
  // zero".
  output = !(((Shape)inputPins.elementAt(0)).getColor().isZero()
             | ((Shape)inputPins.elementAt(1)).getColor().isZero());
  // The output pin is written, and a change reported, only when the result differs from the
  // previous call's result.
  if (output != value) {
    changed = true;
    ((Shape)outputPins.elementAt(0)).setFlag(output);
  }
  return changed;
 }

  public   Image createIcon(Color full) {
    Graphics g = createGraphics(full, 45, 60);
    paintCircleArrow(g);
    g.drawLine( 0,15,10,15);
    g.drawLine( 0,45,10,45);        
    g.drawLine(35,30,45,30);
    paintDotAt(g, 22,30, Color.yellow);
    return Part.placeholderImage;
  }

  public void drawBody(Color full, int xPos, int yPos) {
    setNormalImage(createIcon(full));
    setHoverImage(renderIcon(full));
    setDisabled(true);
	setSize(45,60);
	snapToGrid(xPos,yPos);
	setLabel("And");
    // Inputs are added in the order that isConnectable indexes them: In1 is pin 0 and In2 is pin
    // 1.
    addInput("In1",0,15);
    addInput("In2",0,45);
    addOutput("Out1",45,30);
    setActiveIndex(0);
  }
}
