package de.telnetec.algorithms;

import app.ui.Filter;

/**
 * An algorithm that the SemiMultiAdd mode builds from one picked element and a free end.
 * associate names the MultiAddable class used when the end is released on an element.
 */
public interface SemiMultiAddable extends Definable {

  /**
   * Returns a class, not an instance, for the mode to build when the end is released on an
   * element.
   */
  public Class associate();

  public Filter getInputFilter();
}
