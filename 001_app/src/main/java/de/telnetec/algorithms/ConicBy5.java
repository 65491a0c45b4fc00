package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.Connector;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConicSolver;
import app.ui.ConstructionInput;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

/**
 * Conic through five points, recomputed each step from the parents' current coordinates.
 */
public class ConicBy5 extends Algorithm2 implements Definable {

  public ConicSolver solver= new ConicSolver();
  public ConicData conic;
  public Vec p1,p2,p3,p4,p5;

  public void compute() {
    solver.solve(p1,p2,p3,p4,p5, conic);
  }

  public void setParents(PGElement[] e) {
    super.setParents(e);
    try {
      // These fields alias the parents' coordinate vectors, so compute always reads current
      // positions without copying.
      p1= ((PointValue)parents[0]).coord;
      p2= ((PointValue)parents[1]).coord;
      p3= ((PointValue)parents[2]).coord;
      p4= ((PointValue)parents[3]).coord;
      p5= ((PointValue)parents[4]).coord;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public int nextStep(ConstructionInput input) {
	  // Asks for the next point until five are collected, then returns 0.
	  return (input.getCount()<5)? input.getCount()+1: 0;
  }

  public PGElement[] createElements() {
    elements= new PGElement[] {new ConicElement()};
    // conic aliases the element's data, so solve writes straight into the displayed conic; call
    // this before compute.
    conic= ((ConicElement)elements[0]).data;
    elements[0].algorithm= this;
    return elements;
  }

  public void buildFrom(ConstructionInput input) {
    PGElement[] p = new PGElement[5];
    for (int i = 0; i < p.length; i++) p[i] = input.getElement(i);
    setParents(p);
  }

  public boolean isComplete(ConstructionInput input) {
    return input.getCount() == 5;
  }

  public void addDefiningLines(Vector v, PGElement element) {
    // One connector per parent point, each joining that point to the conic.
    for (int i=0; i<parents.length; ++i) {
      Connector c = new Connector();
      c.setParents(new PGElement[]{parents[i], elements[0]});
      c.createElements();
      c.compute();
      v.addElement(c);
    }
  }

}
