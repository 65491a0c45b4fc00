package de.telnetec.algorithms;

/**
 * The intersection of two circles other than a known point: inputs are the circles and the known
 * point.
 */
public class OtherIntersectionCC extends OtherIntersectionCL {

  /**
   * Only the two-point intersection is swapped; the choice of the farther point is inherited.
   */
  public OtherIntersectionCC() {
    both = new IntersectionCircleCircle();
  }
}
