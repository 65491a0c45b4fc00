package de.telnetec.algorithms;

import app.ui.Filter;

/**
 * An algorithm that the MultiAdd mode builds by dragging. getInputType: 0 drags from a start
 * point to an end point, 1 picks one element and drags an end point, 2 picks several and drags
 * an end point. getInputFilter selects what the end may snap to.
 */
public interface MultiAddable extends Definable {

  /**
   * Must return one of the kinds 0, 1 or 2 described above.
   */
  public int getInputType();

  public Filter getInputFilter();
}
