package de.telnetec.algorithms;

import app.ui.ConstructionInput;
import app.ui.LocusElement;

import de.telnetec.geometry.PGElement;

/**
 * Evolute of a locus. Takes its settings from the algorithm of the source locus.
 */
public class Evolute extends Locus {

	/**
	 * Evolute of a locus, copying that locus's settings instead of taking its own.
	 */
	private LocusElement source;

  public void setOutput(PGElement[] e) {
    // Skips the superclass setParents; the first parent must be a LocusElement whose algorithm is
    // a Locus.
    inputs= (PGElement[]) e.clone();
    source= (LocusElement) inputs[0];
    mode= ((Locus)source.algorithm).mode;
    scale= ((Locus)source.algorithm).scale;
    style= ((Locus)source.algorithm).style;
    geometry= ((Locus)source.algorithm).geometry;
    branch= ((Locus)source.algorithm).branch;
  }
  
  /**
   * @param input The ConstructionInput containing the locus of which we construct the evolute
   */
  public void buildFrom(ConstructionInput input) {
    setOutput(new PGElement[] {input.getSegment( 0)});
  }

  /**
   * @param input The ConstructionInput containing the locus of which we construct the evolute.
   * @return true if exactly one locus has been chosen.
   */
  public boolean isComplete(ConstructionInput input) {
    return input.getSegmentCount() == 1;
  }
}
