/*
 * Builds a conic from five input points. setParents keeps the coordinate vectors of the five
 * points, and createElements makes the single conic output whose data compute fills through the
 * solver. The interactive construction asks for five elements in order. addDependency links each
 * input to the output with a connector.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.Connector;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConicSolver;
import app.ui.ConstructionInput;
import app.ui.PointElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

public class ConicBy5 extends Algorithm2 implements Definable {

  public ConicSolver solver= new ConicSolver();
  public ConicData conic;
  public Vec p1,p2,p3,p4,p5;

  public void compute() {
    // The solver writes into conic, which is the output element's own coordinate data, so
    // createElements must have run first.
    solver.solve(p1,p2,p3,p4,p5, conic);
  }

  public void setParents(PGElement[] e) {
    super.setParents(e);
    try {
      // A non-point input makes the cast fail; the exception is printed and the remaining vectors
      // stay unset.
      p1= ((PointValue)inputs[0]).coord;
      p2= ((PointValue)inputs[1]).coord;
      p3= ((PointValue)inputs[2]).coord;
      p4= ((PointValue)inputs[3]).coord;
      p5= ((PointValue)inputs[4]).coord;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public int nextStep(ConstructionInput input) {
	  // The step is the next point to pick: with two points collected it returns 3, and at five it
	  // returns 0.
	  return (input.getCount()<5)? input.getCount()+1: 0;
  }

  public PGElement[] createElements() {
    outputs= new PGElement[] {new ConicElement()};
    conic= ((ConicElement)outputs[0]).coords;
    outputs[0].algorithm= this;
    return outputs;
  }

  public void buildFrom(ConstructionInput input) {
    PGElement[] p = new PGElement[5];
    for (int i = 0; i < p.length; i++) p[i] = input.getElement(i);
    setOutput(p);
  }

  public boolean isComplete(ConstructionInput input) {
    return input.getCount() == 5;
  }

  public void addDependency(Vector v, PGElement element) {
    // Adds one connector per input point, five in all, each joining that point to the single conic
    // output.
    for (int i=0; i<inputs.length; ++i) {
      Connector c = new Connector();
      c.setOutput(new PGElement[]{inputs[i], outputs[0]});
      c.getDependents();
      c.prepareRender();
      v.addElement(c);
    }
  }

}
