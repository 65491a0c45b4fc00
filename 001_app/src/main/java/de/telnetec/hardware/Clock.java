/*
 * Free-running clock part. Each isConnectable call compares the wall clock with the last toggle
 * time and flips the level once the current phase has lasted long enough. Q carries the level and
 * NQ its inverse, and both output pins are rewritten on every call, whether or not the level
 * changed.
 */
package de.telnetec.hardware;

import app.ui.IconPainter;
import app.ui.Part;
import app.ui.Shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Clock extends IconPainter {

 public long now = 0;
 public long lastToggle = 0;
 public boolean high = false;
 public boolean changed = false;
 
 /**
  * Base cycle length in seconds, scaled in isConnectable; dutyCycle is the share used for the high
  * phase.
  */
 public double period = 0.2;
 public double dutyCycle = 0.5;
 
 public Clock() {
  
 }
 
 public    boolean isConnectable() {
   now = System.currentTimeMillis();
   changed = false;
   // Phase length in ms is period × share × 2000, so with period 0.2 and dutyCycle 0.5 each half
   // lasts more than 200 ms.
   if (now-lastToggle > period*(high ? dutyCycle : 1.0-dutyCycle)*2000) {
     changed = true;
     high = !high;
     lastToggle = now;
   }
   ((Shape)outputPins.elementAt(0)).setFlag(high);
   ((Shape)outputPins.elementAt(1)).setFlag(!high);
   return changed;
 }

 /**
  * Draws two square pulses, each 8 pixels wide, between y 17 and 25, followed by a short high
  * stub.
  */
 private static void drawWaveform(Graphics g) {
    int x = 12, dx = 4, y = 17, y2 = 25;
    g.drawLine( x,y,x+dx,y);  g.drawLine( x+dx,y,x+dx,y2); g.drawLine( x+dx,y2,x+2*dx,y2); g.drawLine( x+2*dx,y,x+2*dx,y2);
          x += 2*dx;
    g.drawLine( x,y,x+dx,y);  g.drawLine( x+dx,y,x+dx,y2); g.drawLine( x+dx,y2,x+2*dx,y2); g.drawLine( x+2*dx,y,x+2*dx,y2);
          x += 2*dx;
    g.drawLine( x,y,x+dx,y);
 }
     
  public   Image createIcon(Color full) {
    Graphics g = createGraphics(full, 45, 60);
    paintFrame(g);
    drawWaveform(g);
    g.drawLine(37,15,45,15);
    g.drawLine(37,45,45,45);
    paintDotAt(g, 22,43, Color.yellow);
    return Part.placeholderImage;
  }

  public void drawBody(Color full, int xPos, int yPos) {
    setNormalImage(createIcon(full));
    setHoverImage(renderIcon(full));
    setDisabled(true);
	setSize(45,60);
	snapToGrid(xPos,yPos);
	setLabel("T");
    addOutput("Q",45,15);
    addOutput("NQ",45,45);
    setActiveIndex(0);
  }
}
