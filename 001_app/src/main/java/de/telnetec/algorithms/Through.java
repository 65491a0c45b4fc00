/*
 * Builds a line from one picked point: buildFrom makes that point the only input, isComplete waits
 * for exactly one point, and getDirection returns the point's coordinates.
 */
package de.telnetec.algorithms;

import app.ui.ConstructionInput;
import app.ui.PGFlatElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * A line through a point whose direction is set interactively.
 */
public class Through extends DirectedLine {

  public Vec getDirection() {
    // Valid only after setOutput has given a flat element as the first input; otherwise the cast
    // or the array access fails.
    return ((PGFlatElement) inputs[0]).coord;
  }

  public void buildFrom(ConstructionInput input) {
    setOutput(new PGElement[] { input.getPoint(0) });
  }

  public boolean isComplete(ConstructionInput input) {
    return input.getPointCount() == 1;
  }
}
