/*
 * Computes the Euclidean midpoint of two points into a point output, with special handling for
 * points at infinity. setParents keeps both coordinate vectors, and defineFrom takes the first two
 * input elements as parents.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.PointElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class EuclideanMid extends Algorithm2 {

  public Vec p1,p2, mid, scratch= new Vec();

  public void compute() {
    // If either point is at infinity, the result is that point, normalized; p1 is checked first.
    if (p1.isAtInfinity()) {
      mid.assign(p1). normalize();
    } else if (p2.isAtInfinity()) {
      mid.assign(p2). normalize();
    } else {
      // The two points are dehomogenized and added with equal weight. For example, (2, 0, 1) plus
      // (4, 2, 1) gives (6, 2, 2), which is the point (3, 1).
      mid.assign(p1).dehomogenize();
      scratch.assign(p2).dehomogenize();
      mid.add(scratch).normalize();
    }
  }

  public void setParents(PGElement[] e) {
    super.setParents(e);
    try {
      p1= ((PointValue)inputs[0]).coord;
      p2= ((PointValue)inputs[1]).coord;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public PGElement[] createElements() {
    outputs= new PGElement[] {new PointElement()};
    mid= ((PointValue)outputs[0]).coord;
    outputs[0].algorithm= this;
    return outputs;
  }

  public void defineFrom(ConstructionInput input) {
    PGElement[] p = new PGElement[2];
    // The first two input elements become the parents, in input order.
    for (int i = 0; i < p.length; i++) p[i] = input.getElement(i);
    setOutput(p);
  }

  /** the name DefineMeasure gives defineFrom */
  public void buildFrom(ConstructionInput input) {
    defineFrom(input);
  }

}
