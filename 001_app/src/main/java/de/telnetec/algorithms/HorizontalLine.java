/*
 * A DirectedLine whose direction is always the constant Vec.HORIZONTAL.
 */
package de.telnetec.algorithms;

import de.telnetec.math.Vec;

public class HorizontalLine extends DirectedLine {
  
  @Override
  public Vec getDirection() {
    return Vec.HORIZONTAL;
  }
  
  
}
