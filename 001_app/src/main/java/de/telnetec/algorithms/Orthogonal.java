package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.Filter;
import app.ui.LineElement;
import app.ui.PointValue;
import app.ui.SelectableFilter;

import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * The perpendicular to a line through a point: the join of the point with the pole of the line.
 * Inputs are the line first, then the point.
 */
public class Orthogonal extends Algorithm2 implements MultiAddable, Definable {

  public Vec line, point, result;

  public Vec pole = new Vec();

  /**
   * Runs before each drawing. line and point must already be bound by setOutput, and result by
   * getDependents.
   */
  public void prepareRender() {
    if (geometry instanceof Euclidean) {
      // The pole of a x + b y + c = 0 is the point at infinity (a, b, 0) normal to it.
      pole.setComponents(line.xr, line.xi, line.yr, line.yi, 0, 0);
    } else {
      // In any other geometry the pole is the line multiplied by the inverse the geometry
      // supplies.
      pole.setProduct(geometry.getInverse(), line);
    }
    // The join of two points is their cross product. The flags of both inputs carry over to the
    // result.
    result.cross(point, pole).normalize().setFlags(line.flags | point.flags);
  }

  public int getInputType() {
    // Kind 1: the line is picked, then the end point is dragged.
    return 1;
  }

  public Filter getInputFilter() {
    return SelectableFilter.getInstance();
  }

  public void setOutput(PGElement[] elements) {
    // Inputs are read in the order line, point, which is the order buildFrom passes them.
    super.setOutput(elements);
    line = ((LineElement) inputs[0]).coord;
    point = ((PointValue) inputs[1]).coord;
  }

  public PGElement[] getDependents() {
    outputs = new PGElement[] { new LineElement() };
    result = ((LineElement) outputs[0]).coord;
    outputs[0].algorithm = this;
    return outputs;
  }

  /**
   * Step 2 is one point with no line, step 3 one line with no point. No input at all and a
   * complete pair both give 4.
   */
  public int nextStep(ConstructionInput ci) {
    // Same steps as Parallel: 0 and 1 refuse a second point or line.
    if (ci.getPointCount() >= 2)
      return 0;
    if (ci.getLineCount() >= 2)
      return 1;
    if (ci.getPointCount() == 1 && ci.getLineCount() == 0)
      return 2;
    if (ci.getPointCount() == 0)
      return ci.getLineCount() == 0 ? 4 : 3;
    return 4;
  }

  public boolean isComplete(ConstructionInput ci) {
    return ci.getPointCount() == 1 && ci.getLineCount() == 1;
  }

  public void buildFrom(ConstructionInput ci) {
    setOutput(new PGElement[] { ci.getLine(0), ci.getPoint(0) });
  }
}
