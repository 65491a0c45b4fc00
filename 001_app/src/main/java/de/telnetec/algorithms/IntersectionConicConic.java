/*
 * Intersects two conics through degenerate members of their pencil. update solves a cubic for
 * pencil parameters and turns two of the roots into conics. It splits each of these into two lines
 * and crosses the lines pairwise into the four basePoints of the Tetrahedron base. When both
 * conics have zero determinant, it splits them directly instead. update may swap conicA and
 * conicB, and the swap persists between calls.
 */
package de.telnetec.algorithms;

import app.ui.Connector;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.Layer2;
import app.ui.PointElement;
import app.ui.Tetrahedron;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public final class IntersectionConicConic extends Tetrahedron implements
  Definable {

  public ConicData conicA;
  public ConicData conicB;
  public Vec tangentA;
  public Vec solution;
  public ConicData tempConic;
  public Complex coeffA;
  public Complex coeffB;
  public Complex coeffC;
  public Complex coeffD;
  public Complex root;
  public Vec pointA;
  public Vec pointB;
  public Vec pointC;
  public Vec pointD;
  public Vec result1;
  public Vec result2;
  public Vec result3;
  public Vec result4;

  public IntersectionConicConic() {
    tangentA = new Vec();
    solution = new Vec();
    tempConic = new ConicData();
    coeffA = new Complex();
    coeffB = new Complex();
    coeffC = new Complex();
    coeffD = new Complex();
    root = new Complex();
    pointA = new Vec();
    pointB = new Vec();
    pointC = new Vec();
    pointD = new Vec();
    result1 = new Vec();
    result2 = new Vec();
    result3 = new Vec();
    result4 = new Vec();
  }

  @Override
  public PGElement[] createElements() {
    outputs = new PGElement[] { new PointElement(), new PointElement(),
      new PointElement(), new PointElement() };
    outputs[0].algorithm = this;
    outputs[1].algorithm = this;
    outputs[2].algorithm = this;
    outputs[3].algorithm = this;
    return outputs;
  }

  @Override
  public void buildFrom(ConstructionInput in) {
    setOutput(new PGElement[] { in.getCircle(0), in.getCircle(1) });
  }

  public void setElements(PGElement[] elements) {
    super.setElements(elements);
    try {
      // conicB starts as the first input and conicA as the second.
      conicB = ((ConicElement) inputs[0]).coords;
      conicA = ((ConicElement) inputs[1]).coords;
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  @Override
  public void update() {
    // If the determinant of conicB is zero, the conics are swapped and the other determinant is
    // tried.
    coeffA.setDeterminant(conicB);
    if (coeffA.isZero()) {
      ConicData temp = conicB;
      conicB = conicA;
      conicA = temp;
      coeffA.setDeterminant(conicB);
      if (coeffA.isZero()) {
        // Both determinants are zero, so the swap is undone and each conic is split directly into
        // two lines.
        temp = conicB;
        conicB = conicA;
        conicA = temp;

        tempConic.copyFrom(conicB).invert();
        tempConic.decompose(result1, result2);
        tempConic.copyFrom(conicA).invert();
        tempConic.decompose(result3, result4);

        // Every line takes the union of both conics' states, so an unsolved input marks all four
        // points.
        result1.setFlags(conicB.state | conicA.state);
        result2.setFlags(conicB.state | conicA.state);
        result3.setFlags(conicB.state | conicA.state);
        result4.setFlags(conicB.state | conicA.state);
        // Pairing each line of one conic with each line of the other gives the four crossings.
        super.basePoints[0].cross(result1, result3).setFlags(result1.flags | result3.flags);
        super.basePoints[1].cross(result2, result3).setFlags(result2.flags | result3.flags);
        super.basePoints[2].cross(result1, result4).setFlags(result1.flags | result4.flags);
        super.basePoints[3].cross(result2, result4).setFlags(result2.flags | result4.flags);
        return;
      }
    }

    // coeffA is det(conicB) and coeffD is det(conicA), the leading and constant terms of
    // det(conicB*root+conicA) as a cubic in root.
    coeffC.setMixedDeterminant(conicB, conicA);
    coeffB.setMixedDeterminant(conicA, conicB);
    coeffD.setDeterminant(conicA);

    solution.setCubicRoots(coeffA,coeffB,coeffC,coeffD);

    // pencil members conicB*root+conicA for two of the roots
    root.setComponent(solution,Vec.firstRootSelector);
    tempConic.copyFrom(conicB).multiplyComplex(root).add(conicA);
    tempConic.invert();
    tempConic.decompose(result1,result2);
    root.setComponent(solution,Vec.secondRootSelector);
    tempConic.copyFrom(conicB).multiplyComplex(root).add(conicA);
    tempConic.invert();
    tempConic.decompose(result3,result4);
    // The pairing matches the degenerate branch, so each basePoints index is built the same way in
    // both paths.
    super.basePoints[0].cross(result1, result3).setFlags(result1.flags | result3.flags);
    super.basePoints[1].cross(result2, result3).setFlags(result2.flags | result3.flags);
    super.basePoints[2].cross(result1, result4).setFlags(result1.flags | result4.flags);
    super.basePoints[3].cross(result2, result4).setFlags(result2.flags | result4.flags);
    // After this swap, if the data are unchanged, the next update finds a zero determinant in
    // conicB first and swaps back before solving.
    if (coeffD.isZero()) {
      ConicData temp = conicB;
      conicB = conicA;
      conicA = temp;
    }
  }

  @Override
  public int nextStep(ConstructionInput in) {
    // Same mapping as the circle case: more than two conics gives 0, none gives 2, one gives 1 and
    // two gives 2.
    if (in.getCircleCount() > 2) {
      return 0;
    }
    if (in.getCircleCount() == 0) {
      return 2;
    }
    if (in.getCircleCount() == 1) {
      return 1;
    }
    return 2;
  }

  @Override
  public boolean isComplete(ConstructionInput in) {
    return in.getCircleCount() == 2;
  }

  @Override
  public void addDependency(Vector elements, PGElement p) {
    // Any element that matches none of the first three outputs maps to index 3.
    int idx = outputs[0] == p ? 0 : (outputs[1] == p ? 1 : (outputs[2] == p ? 2 : 3));
    Connector c1 = new Connector();
    c1.setOutput(new PGElement[] { inputs[0], outputs[idx] });
    c1.getDependents();
    c1.prepareRender();
    elements.addElement(c1);
    Connector c2 = new Connector();
    c2.setOutput(new PGElement[] { inputs[1], outputs[idx] });
    c2.getDependents();
    c2.prepareRender();
    elements.addElement(c2);
  }

  public String getText(PGElement p, Layer2 layer) {
    return getDefaultText(p, layer);
  }

  @Override
  public void reset() {

  }

}
