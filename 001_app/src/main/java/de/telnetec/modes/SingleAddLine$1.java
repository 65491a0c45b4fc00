/*
 * Keeps a screen position, truncated to whole pixels, and a coordinate vector, and paints that
 * vector's label in dark gray 10 pixels right of and 10 pixels above the position.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.Hinter;

import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints the label of the dragged line next to its screen position.
 */
public class SingleAddLine$1
        implements Hinter
{

  private int x;
  private int y;
  private Vec position;

  private SingleAddLine$1()
  {
  }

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

  public void paintForeground(Graphics2D g, Canvas v)
  {

  }

  /**
   * The argument is ignored; this constructor only delegates to the private one.
   */
  public SingleAddLine$1(SingleAddLine$2 o)
  {
    this();
  }
}
