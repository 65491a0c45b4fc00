/*
 * Callback giving the color for a point z.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Color;

public interface Transform2 {
  public Color colorAt(Vec z);
}
