/*
 * A directed line whose direction is always the constant Vec.VERTICAL.
 */
package de.telnetec.algorithms;

import de.telnetec.math.Vec;

public class VerticalLine extends DirectedLine {
  public Vec getDirection() {
    return Vec.VERTICAL;
  }
}
