/*
 * Marks a midpoint-projection algorithm as a transform whose arity is two.
 */
package de.telnetec.modes;

import app.ui.MidpointProjectionAlgorithm;
import app.ui.Painter;
import app.ui.TransformMarker;

public final class DefineSimilarityTrans extends MidpointProjectionAlgorithm implements TransformMarker {
  public int getArity() {
    return 2;
  }
}
