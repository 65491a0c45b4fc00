/*
 * Intersects two circles through the AffineConstraint base. prepareRender combines the two conics
 * into the base's offset vector and passes control to the base only when neither circle carries
 * state flags. createElements binds the base's anchor to the first input circle and secondCircle
 * to the second, so the inputs must be set before it runs.
 */
package de.telnetec.algorithms;

import app.ui.AffineConstraint;
import app.ui.Connector;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.Layer2;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public final class IntersectionCircleCircle extends AffineConstraint implements
  Definable {

  public Vec offset2;

  public ConicData secondCircle;

  public Complex complexTemp;

  public IntersectionCircleCircle() {
    offset2 = new Vec();
    complexTemp = new Complex();
    offset = new Vec();
  }

  @Override
  public void prepareRender() {

    complexTemp.setFromConic(secondCircle);
    // Each conic's vector is scaled by a complex value read from the other conic; the second
    // product is then subtracted from the first and both components are halved.
    offset.setFromConic(super.anchor).scale(complexTemp);
    complexTemp.setFromConic(super.anchor);
    offset2.setFromConic(secondCircle).scale(complexTemp);
    offset.subtract(offset2);
    offset.zr = offset.zr * 0.5;
    offset.zi = offset.zi * 0.5;
    offset.normalize();

    // check if circles are solved
    if (offset.setFlags(super.anchor.state | secondCircle.state).flags == 0) {
      // Runs only when the combined flags of both circles' states are zero; otherwise those flags
      // are copied to the base's start and end instead.
      super.prepareRender();
    }
    else {
      // conics are not solved
      super.start.setFlags(offset.flags);
      super.end.setFlags(offset.flags);
    }
  }

  @Override
  public PGElement[] createElements() {
    outputs = new PGElement[] { new PointElement(), new PointElement() };
    outputs[0].algorithm = this;
    outputs[1].algorithm = this;
    super.anchor = ((ConicElement) inputs[0]).coords;
    secondCircle = ((ConicElement) inputs[1]).coords;
    return outputs;
  }

  @Override
  public int nextStep(ConstructionInput in) {
    // More than two circles gives 0; otherwise no circles gives 2, one gives 1 and two gives 2.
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
    // Two circles are not enough: each must also have isEuclideanRestricted set.
    return (in.getCircleCount() == 2
      && ((ConicElement) in.getCircle(0)).isEuclideanRestricted &&
      ((ConicElement) in.getCircle(1)).isEuclideanRestricted);
  }

  @Override
  public void addDependency(Vector elements, PGElement p) {
    // Any element other than the first output is treated as the second.
    int idx = outputs[0] == p ? 0 : 1;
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

  @Override
  public void buildFrom(ConstructionInput in) {
    setOutput(new PGElement[] { in.getCircle(0), in.getCircle(1) });
  }

  public String getText(PGElement p, Layer2 layer) {
    return getDefaultText(p, layer);
  }

  @Override
  public void reset() {
  }
}
