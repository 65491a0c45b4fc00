/*
 * Intersects a conic with a line through the AffineConstraint base, whose anchor is bound to the
 * conic's coordinates and whose offset is bound to the line's. containsPoint accepts every point
 * unless segment limiting is on and the line input is a LineElement2; in that case that element
 * decides.
 */
package de.telnetec.algorithms;

import app.ui.AffineConstraint;
import app.ui.Connector;
import app.ui.ConicElement;
import app.ui.ConstructionInput;
import app.ui.Layer2;
import app.ui.LineElement;
import app.ui.LineElement2;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

public final class IntersectionConicLine extends AffineConstraint implements
  Definable {

  /**
   * Starts true, so a LineElement2 input restricts the accepted points until disableSegmentLimit
   * is called.
   */
  private boolean limitToSegment;

  public IntersectionConicLine() {
    super();
    limitToSegment = true;
  }

  @Override
  public PGElement[] createElements() {
    outputs = new PGElement[] { new PointElement(), new PointElement() };
    outputs[0].algorithm = this;
    outputs[1].algorithm = this;
    return outputs;
  }

  @Override
  public void setElements(PGElement[] elements) {
    super.setElements(elements);
    try {
      super.anchor = ((ConicElement) inputs[0]).coords;
      super.offset = ((LineElement) inputs[1]).coord;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void buildFrom(ConstructionInput in) {
    // The conic comes first and the line second, which is the order setElements casts them in.
    setOutput(new PGElement[] { in.getCircle(0), in.getLine(0) });
  }

  @Override
  public int nextStep(ConstructionInput in) {
    // More than one line or conic gives 0. No line with one conic gives 1. No line and no conic,
    // or one of each, gives 3. A line with no conic gives 2.
    if (in.getLineCount() > 1 || in.getCircleCount() > 1) {
      return 0;
    }
    if (in.getLineCount() == 0) {
      if (in.getCircleCount() == 1) {
        return 1;
      }
      return 3;
    }
    if (in.getCircleCount() == 0) {
      return 2;
    }
    return 3;
  }

  @Override
  public boolean isComplete(ConstructionInput in) {
    return (in.getLineCount() == 1 && in.getCircleCount() == 1);
  }

  @Override
  public void addDependency(Vector elements, PGElement p) {
    // Any element other than the first output counts as the second.
    int idx = outputs[0] == p ? 0 : 1;
    Connector c = new Connector();
    c.setOutput(new PGElement[] { inputs[0], outputs[idx] });
    c.getDependents();
    c.prepareRender();
    elements.addElement(c);
    Connector c1 = new Connector();
    c1.setOutput(new PGElement[] { inputs[1], outputs[idx] });
    c1.getDependents();
    c1.prepareRender();
    elements.addElement(c1);
  }

  @Override
  public boolean containsPoint(Vec vec) {
    if (!limitToSegment || !(inputs[1] instanceof LineElement2)) {
      return true;
    }

    return ((LineElement2) inputs[1]).containsPoint(vec);
  }

  public void disableSegmentLimit() {
    limitToSegment = false;
  }

  public String getText(PGElement p, Layer2 layer) {
    return getDefaultText(p, layer);
  }

  @Override
  public void reset() {
  }
}
