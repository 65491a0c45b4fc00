/*
 * An algorithm defined from a sequence of construction input through defineFrom, with setPointList
 * forwarding to it.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm;
import app.ui.ConstructionInput;

public interface DefinableSequence extends Algorithm {

  public void defineFrom(ConstructionInput input);

  /** the name DefinePhysicsPolygon gives defineFrom */
  default void setPointList(ConstructionInput input) {
    defineFrom(input);
  }

}
