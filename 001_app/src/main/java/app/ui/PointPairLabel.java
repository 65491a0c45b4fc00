/*
 * Construction algorithm and small on-screen widget over two input elements, producing one
 * ToggleLogicElement output. buildFrom stores the inputs, and getDependencies creates the output
 * and binds its state as handle, so it must run before drawTo reads handle. updateValues caches
 * both inputs' boolean values. drawTo paints the two input labels and a lamp coloured by handle.
 */
package app.ui;

import de.telnetec.algorithms.Definable;
import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class PointPairLabel extends Comment implements Definable, GraphicsDrawable {

  public BooleanResult handle;
  public PGElement firstPoint;
  public PGElement secondPoint;
  public ToggleLogicElement labelElement;
  public boolean firstValue;
  public boolean secondValue;

  public void prepareRender() {
  }

  /**
   * For toggle inputs, the toggle's own state value overrides getBooleanValue.
   */
  public void updateValues() {
    firstValue = firstPoint.getBooleanValue();
    if (firstPoint instanceof ToggleLogicElement)
      firstValue = ((ToggleLogicElement) firstPoint).state.value;

    secondValue = secondPoint.getBooleanValue();
    if (secondPoint instanceof ToggleLogicElement)
      secondValue = ((ToggleLogicElement) secondPoint).state.value;

  }

  /**
   * Stores inputs, not outputs: a clone of the array becomes inputs and its first two entries
   * become the two points. A shorter array throws inside the try, which is only printed, and
   * secondPoint keeps its previous value.
   */
  public void setOutput(PGElement el[])
  {
    inputs = (PGElement[]) el.clone();

    try {
      firstPoint = inputs[0];
      secondPoint = inputs[1];
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each call builds a fresh output element and rebinds labelElement and handle to it.
   */
  public PGElement[] getDependencies() {
    outputs = new PGElement[]{new ToggleLogicElement()};
    labelElement = (ToggleLogicElement) outputs[0];
    handle = labelElement.state;
    outputs[0].algorithm = this;
    return outputs;
  }

  public void buildFrom(ConstructionInput ci) {
    setOutput(ci.toArray());
  }

  /**
   * Complete once exactly two elements are chosen; nextStep always reports step 0.
   */
  public boolean isComplete(ConstructionInput ci) {
    if (ci.getElementCount() == 2) {
      return true;
    }
    return false;
  }

  public int nextStep(ConstructionInput ci) {
    return 0;
  }

  /**
   * Draws the label 8 px left of and 14 px below (x, y) in the tiny font, then restores the
   * caller's font.
   */
  private void drawCaption(int x, int y, PGElement pe, Canvas p, Graphics g) {
    Font oldFont = g.getFont();
    g.setFont(Fonts.tinyFont);

    g.setColor(p.colors.getForeground());
    g.drawString(pe.label, x - 8, y + 14);
    g.setFont(oldFont);
  }

  public void drawBackground(Graphics g, int x, int y, Canvas p) {
  }

  /**
   * Captions are requested at y-2 and y+12, so with drawCaption's offsets they land at y+12 and
   * y+26, both at x+1. The lamp is a 6×6 oval at (x+41, y+12).
   */
  public void drawTo(Graphics g, int x, int y, Canvas p) {
    g.setColor(p.colors.getBackground(0.8));
    g.getFont();
    g.setFont(Fonts.tiny2Font);
    drawBackground(g, x, y, p);
    drawCaption(x + 9, y - 2, inputs[0], p, g);
    drawCaption(x + 9, y + 12, inputs[1], p, g);

    // The lamp is yellow when handle is true, otherwise a 0.1 shade, and it is outlined in the
    // foreground colour.
    if (handle.value)
      g.setColor(Color.yellow);
    else
      g.setColor(p.colors.getShade(0.1));
    g.fillOval(x + 41, y + 12, 6, 6);
    g.setColor(p.colors.getForeground());
    g.drawOval(x + 41, y + 12, 6, 6);
  }

}
