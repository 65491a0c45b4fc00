package de.telnetec.algorithms;

import app.ui.ConstructionInput;
import app.ui.Layer2;
import app.ui.LocusElement;
import app.ui.PGFlatElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * Evolute of a locus. Takes its settings from the algorithm of the source locus.
 */
public class Evolute extends Locus {

	/**
	 * Evolute of a locus, copying that locus's settings instead of taking its own.
	 */
	private LocusElement source;

  /** The centre of curvature at the current step: the element the trace moves (movingPoint). */
  private PGFlatElement centre = new PGFlatElement();

  /** The source locus's last two traced points and the next one. */
  private Vec before = new Vec(), at = new Vec(), next = new Vec();

  private Locus sourceLocus() {
    return (Locus) source.algorithm;
  }

  /** The path is the source's; there is nothing to compute before a trace. */
  public void updateState() {
    ((LocusElement) outputs[0]).needsRecompute = true;
  }

  /**
   * Starts the source's trace and takes its first three points: the centre of the circle
   * through them is the first centre of curvature.
   */
  public int beginPointTrace(Vec first) {
    movingPoint = centre;
    pathElement = centre;
    int r = sourceLocus().beginPointTrace(before);
    sourceLocus().stepPointOnce(STEP, at);
    stepPointOnce(STEP, first);
    return r;
  }

  public int beginElementTrace() {
    return beginPointTrace(new Vec());
  }

  /** One step of the source's trace; the centre of curvature moves to the middle of the last three points. */
  public int stepPointOnce(double stepsize, Vec nexttemp) {
    int r = sourceLocus().stepPointOnce(stepsize, next);
    Layer2.euclidean.orthoProject(before, at, next, centre.coord);
    centre.valid = !centre.coord.isZero();
    before.assign(at);
    at.assign(next);
    nexttemp.assign(centre.coord);
    return r;
  }

  public int stepPoint(double stepsize, Vec nexttemp) {
    return stepPointOnce(stepsize, nexttemp);
  }

  public int stepElement(double stepsize) {
    return stepPointOnce(stepsize, new Vec());
  }

  public int endTrace() {
    return sourceLocus().endTrace();
  }

  /** The step between the points that define the first centre. */
  private static final double STEP = 0.01;

  public void setOutput(PGElement[] e) {
    // Skips the superclass setParents; the first parent must be a LocusElement whose algorithm is
    // a Locus.
    inputs= (PGElement[]) e.clone();
    source= (LocusElement) inputs[0];
    mode= ((Locus)source.algorithm).mode;
    // the view of a locus on a line (mode 1) reads the second point
    secondPoint= ((Locus)source.algorithm).secondPoint;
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
