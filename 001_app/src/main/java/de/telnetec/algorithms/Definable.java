package de.telnetec.algorithms;

import app.ui.Algorithm;
import app.ui.ConstructionInput;

/**
 * Algorithms that are built step by step from user input.
 */
public interface Definable extends Algorithm {

  /**
   * Returns the next step of the interactive construction for the given input.
   * @param input the input collected so far
   * @return the next step
   */
  public int nextStep(ConstructionInput input);

  /**
   * Sets the parents of this algorithm from the given input.
   * @param input the input collected so far
   */
  public void buildFrom(ConstructionInput input);
  /**
   * Tells whether the given input is enough to define this algorithm.
   * @param input the input collected so far
   * @return true if the construction is complete
   */
  public boolean isComplete(ConstructionInput input);

  /** Whether the Define mode clears the selection when it starts; by default the selection stays and may complete the input. */
  default boolean clearsSelection() {
    return false;
  }

  /** Whether the Define mode adds Shift-clicked elements one at a time to the input. */
  default boolean isMultiPick() {
    return false;
  }

}
