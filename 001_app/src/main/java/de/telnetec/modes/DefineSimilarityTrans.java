package de.telnetec.modes;

import app.ui.MidpointProjectionAlgorithm;
import app.ui.Painter;

public final class DefineSimilarityTrans extends MidpointProjectionAlgorithm implements Painter {
  /**
   * This transform takes two inputs.
   */
  public int getArity() {
    return 2;
  }
}
