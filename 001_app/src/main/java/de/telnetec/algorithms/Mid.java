package de.telnetec.algorithms;

import app.ui.PointElement;
import app.ui.Algorithm2;
import app.ui.BasisMode;
import app.ui.ConstructionInput;
import app.ui.Filter;
import app.ui.PointValue;
import app.ui.SelectableFilter;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * The midpoint of two points. Outside the Euclidean plane (a geometry that is no BasisMode) a
 * second output is its harmonic partner, which in the Euclidean plane would be the point at
 * infinity of their line.
 */
public class Mid extends Algorithm2 implements MultiAddable, Definable {

  public Vec p1, p2, mid, other;

  public Vec a = new Vec(), b = new Vec();

  public void prepareRender() {
    // p1/z1 + p2/z2 scaled by z1 z2, so that a point at infinity gives itself, not its direction
    // added to the other point; a finite midpoint is then taken with z > 0 again (the spherical
    // view tells a point from its antipode)
    a.assign(p1).multiply(p2.zr, p2.zi);
    b.assign(p2).multiply(p1.zr, p1.zi);
    mid.assign(a).add(b);
    // A point at infinity has z = 0 and cannot be divided by it, so it is only normalized.
    if (!mid.isAtInfinity())
      mid.dehomogenize();
    mid.normalize();
    // Example: p1 = (0,0,1) and p2 = (2,0,1) give mid (2,0,2), which dehomogenizes to (1,0,1). The
    // partner b - a = (2,0,0) is the x-axis' point at infinity.
    other.assign(b).subtract(a).normalize();
    mid.setFlags(p1.flags | p2.flags);
    other.setFlags(p1.flags | p2.flags);
    if (outputs.length == 1)
      return;
  }

  public int getInputType() {
    return 0;
  }

  public Filter getInputFilter() {
    return SelectableFilter.getInstance();
  }

  public void setOutput(PGElement[] elements) {
    super.setOutput(elements);
    p1 = ((PointValue) inputs[0]).coord;
    p2 = ((PointValue) inputs[1]).coord;
  }

  public PGElement[] getDependents() {
    // The Euclidean plane (a BasisMode) gets only the midpoint. Other geometries also get the
    // partner.
    outputs = geometry instanceof BasisMode ? new PGElement[] { new PointElement() }
        : new PGElement[] { new PointElement(), new PointElement() };
    mid = ((PointValue) outputs[0]).coord;
    // With one output, a scratch Vec takes the partner, so prepareRender can write it
    // unconditionally.
    other = outputs.length > 1 ? ((PointValue) outputs[1]).coord : new Vec();
    for (int i = 0; i < outputs.length; i++)
      outputs[i].algorithm = this;
    return outputs;
  }

  public int nextStep(ConstructionInput in) {
    // Same steps as Join.
    if (in.getPointCount() > 2)
      return 0;
    if (in.getPointCount() == 1)
      return 1;
    return 2;
  }

  public void buildFrom(ConstructionInput in) {
    // The inputs are the first two points selected, in that order.
    setOutput(new PGElement[] { in.getPoint(0), in.getPoint(1) });
  }

  public boolean isComplete(ConstructionInput in) {
    return in.getPointCount() == 2;
  }
}
