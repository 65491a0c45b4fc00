/*
 * Edge-triggered flip-flop part: input D is sampled on one clock edge, and the Q/NQ outputs can
 * flip on the opposite edge. The visible and dirty flags choose which edge samples and which edge
 * toggles. previousClock carries the clock level from one isConnectable call to the next.
 */
package de.telnetec.hardware;

import app.ui.BaseFigure;
import app.ui.Part;
import app.ui.Shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class DFF extends BaseFigure {

 public boolean q = false;
 public boolean clockNow = false;
 public boolean previousClock = false;
 public boolean changed = false;
 public boolean sampledData = false;
 public boolean sampledDataHigh = false;
 
 public    boolean isConnectable() {
  changed = false;
  
  // The clock reads high when pin 1's color is empty.
  clockNow = ((Shape)inputPins.elementAt(1)).getColor().isEmpty();

  // With visible set, D is sampled on a falling clock edge; with dirty set, on a rising edge.
  if ((visible && !clockNow && previousClock) ||
      dirty && clockNow && !previousClock) {
    sampledData = ((Shape)inputPins.elementAt(0)).getColor().isZero();
    sampledDataHigh = ((Shape)inputPins.elementAt(0)).getColor().isEmpty();
  }
  
  // set q when clock changes
  // from low to high
  //             or
  // from high to low
  if (((visible && clockNow && !previousClock) ||
      dirty && !clockNow && previousClock) &&
      (q==false && !sampledData || q==true && !sampledDataHigh)) {
    // Q flips from false to true when the sampled D was not zero, and from true to false when it
    // was not empty; otherwise Q and the output pins stay as they are.
    changed = true;
    q=!q;
    ((Shape)outputPins.elementAt(0)).setFlag(q);
    ((Shape)outputPins.elementAt(1)).setFlag(!q);   
  }
  // Saved last, so the next call sees this call's level as the previous one.
  previousClock = clockNow;
  return changed;
 }

  public   Image createIcon(Color full) {
    Graphics g = createGraphics(full, 45, 60);
    paintSwitch(g, visible);
    g.drawLine( 0,15, 7,15);
    g.drawLine( 0,45, 7,45);        
    g.drawLine(37,15,45,15);
    g.drawLine(37,45,45,45);
    g.drawString("D", 9,18); 
    paintDotAt(g, 22,20, Color.yellow);
    return Part.placeholderImage;
  }

  public void drawBody(Color full, int xPos, int yPos) {
    setNormalImage(createIcon(full));
    setHoverImage(renderIcon(full));
    setDisabled(true);
	setSize(45,60);
	snapToGrid(xPos,yPos);
	setLabel("DFF");
    addInput("D",0,15);
    addInput("T",0,45);
    addOutput("Q",45,15);
    addOutput("NQ",45,45);
    setActiveIndex(0);
  }
}
