/*
 * Keeps a screen position, truncated to whole pixels, together with a coordinate vector, and on
 * each background paint draws that vector's label in dark gray 10 pixels right of and 10 pixels
 * above the position; nothing is painted in the foreground.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.Hinter;

import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints the label of the dragged element next to its screen position.
 */
public class SingleAdd$2
        implements Hinter
{

  private int x;
  private int y;
  private Vec position;

  private SingleAdd$2()
  {
  }

  /**
   * Must be called before the first paint, because paintBackground reads the label from position.
   */
  public void setPosition(double x, double y, Vec position)
  {
    this.x = (int) x;
    this.y = (int) y;
    this.position = position;
  }

  /**
   * {@inheritDoc}
   */
  public void paintBackground(Graphics2D g, Canvas v)
  {
    g.setColor(Color.darkGray);
    g.drawString(position.getLabel(), this.x + 10, this.y - 10);
  }

  /**
   * {@inheritDoc}
   */
  public void paintForeground(Graphics2D g, Canvas v)
  {

  }

  /**
   * The argument is ignored; this constructor only delegates to the private one.
   */
  public SingleAdd$2(Object o)
  {
    this();
  }
}
