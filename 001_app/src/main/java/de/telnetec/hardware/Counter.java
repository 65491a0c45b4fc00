/*
 * Up/down counter part with a reset input and no outputs, which shows its count as a number on its
 * icon. isConnectable samples the three input pins, counts edges against the levels remembered
 * from the previous call, and reports whether the count moved. paint draws the count. The
 * risingEdge and fallingEdge flags choose which edges count.
 */
package de.telnetec.hardware;

import app.ui.IconPainter;
import app.ui.Part;
import app.ui.Shape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class Counter extends IconPainter {

 /**
  * When true, rising edges on Down stop counting down; falling-edge counting on Down is not
  * blocked by it.
  */
 public boolean holdDown = false;
 
 public boolean upInput = false;
 public boolean previousUp = false;
 
 public boolean downInput = false;
 public boolean previousDown = false;
 
 public boolean changed = false;
 
 public int count = 0;
 
 public boolean risingEdge = true;
 public boolean fallingEdge = false;
 
 public Counter() {
  
 }
 
 public    boolean isConnectable() {
   int oldCount = count;
   changed = false;
   // An input counts as high when its pin color is empty.
   upInput = ((Shape)inputPins.elementAt(0)).getColor().isEmpty();
   downInput = ((Shape)inputPins.elementAt(1)).getColor().isEmpty();
   boolean reset = ((Shape)inputPins.elementAt(2)).getColor().isEmpty();
   
   // With the defaults (risingEdge true, fallingEdge false), Up counts on the call where it goes
   // from low to high; if both flags are set, both edges count.
   if ((risingEdge && upInput && !previousUp) || 
       (fallingEdge && !upInput && previousUp)) count++;
   if ((!holdDown && risingEdge && downInput && !previousDown) || 
       (fallingEdge && !downInput && previousDown)) count--;
   // Reset wins over counting in the same call, so an Up edge during a reset still leaves the
   // count at 0.
   if (reset) count = 0;
   
   // The previous levels are saved after counting, so the next call detects edges against this
   // call's levels.
   previousUp = upInput;
   previousDown = downInput;
   changed = oldCount!=count;
   return changed;
 }

  public   Image createIcon(Color full) {
    Graphics g = createGraphics(full, 75, 60);
    paintFrameSized(g, 75, 60);
    g.drawLine(0,15, 7,15);
    g.drawLine(0,45, 7,45);
    g.drawLine(15,60, 15,55);
    g.drawString("Up", 9,18); 
    g.drawString("Down", 9,48); 
    return Part.placeholderImage;
  }

  public void drawBody(Color full, int xPos, int yPos) {
    setNormalImage(createIcon(full));
    setDisabled(true);
	setSize(75,60);
	snapToGrid(xPos,yPos);
	setLabel("Counter");
    addInput("Up",0,15);
    addInput("Down",0,45);
    addInput("Reset",15,60);
    setActiveIndex(0);
  }
  
  public static final Font LABEL_FONT = new Font("sansserif", Font.BOLD, 16);
  public static final Color NEGATIVE_COLOR = new Color(100, 0, 0);
  public static final Color POSITIVE_COLOR = new Color(0, 100, 0);
  /** the name Delay gives LABEL_FONT */
  public static final Font labelFont = LABEL_FONT;
  public void paint(Graphics g, Component component) {         
    paintBackground(g);
    g.drawImage(getNormalImage(), getXPos(), getYPos(), component);
    Font oldFont = g.getFont();        
    g.setFont(LABEL_FONT);
    FontMetrics fm = g.getFontMetrics();                  
    String s = ""+count;
    // The width is measured so that the number ends at x offset 60, right-aligned inside the
    // 75-pixel body.
    int w = fm.stringWidth(s);
    
    // Zero and positive counts use POSITIVE_COLOR and negative counts use NEGATIVE_COLOR, so for
    // -3 the text "-3" is drawn in dark red.
    if (count>=0) {
      g.setColor(POSITIVE_COLOR);
    } else {
      g.setColor(NEGATIVE_COLOR); 
    }
    g.drawString(s, super.xPos + 60-w, super.yPos+35);
    // The font is restored and the color reset to black for later drawing.
    g.setFont(oldFont);
    g.setColor(Color.black);
  }
}
