package de.telnetec.algorithms;

import app.ui.PointElement;
import app.ui.Algorithm2;
import app.ui.Layer2;
import app.ui.PGFlatElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * The intersection of a conic and a line other than a known point: inputs are the conic, the line
 * and the known point; the output is the intersection farther from it.
 */
public class OtherIntersectionCL extends Algorithm2 {

  public Algorithm2 both = new IntersectionConicLine();

  public Vec known, point;

  private Vec gap = new Vec();

  /**
   * The inner algorithm reads the same layer, so it is kept in step.
   */
  public void setValue(Layer2 value) {
    super.setValue(value);
    both.setValue(value);
  }

  public void setOutput(PGElement[] in) {
    super.setOutput(in);
    // The inner algorithm gets only the conic and the line. The known point is the third input.
    both.setOutput(new PGElement[] { in[0], in[1] });
    known = ((PGFlatElement) in[2]).coord;
  }

  public PGElement[] getDependents() {
    // The inner outputs are created so the inner algorithm can compute, but only this point is
    // returned.
    both.getDependents();
    outputs = new PGElement[] { new PointElement() };
    point = ((PointValue) outputs[0]).coord;
    outputs[0].algorithm = this;
    return outputs;
  }

  /**
   * Order matters: the inner algorithm computes and its outputs are put in order before a and b
   * are read.
   */
  public void prepareRender() {
    both.prepareRender();
    both.notifyChanged();
    both.getOrder();
    Vec a = ((PGFlatElement) both.getOutput()[0]).coord;
    Vec b = ((PGFlatElement) both.getOutput()[1]).coord;
    // Homogeneous vectors are compared up to a factor: the sine of the angle between a point and
    // the known one is the norm of the cross product of their unit vectors.
    double da = gap.cross(new Vec(a).normalize(), new Vec(known).normalize()).norm();
    double db = gap.cross(new Vec(b).normalize(), new Vec(known).normalize()).norm();
    // The candidate with the smaller sine is taken to be the known point, so the other one is
    // used. On a tie, a is taken.
    point.assign(da < db ? b : a);
  }
}
