/*
 * Builds a conic from three points p1, p2 and p3 with the help of the basis. setParents stores the
 * basis centre in conicTemp. compute joins p1 and p2 into scrachth and forms two lines. Each line
 * applies conicTemp to scrachth and crosses the result with a point: p2 for the first, and for the
 * second one of the two points the basis result splits scrachth into. The solver builds the conic
 * from these lines, scrachth twice, and p3. setParents must have run with a basis before compute.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConicSolver;
import app.ui.ConstructionInput;
import app.ui.PointElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.util.Vector;

public class ConicPrincipleDirs extends Algorithm2 implements Definable {

  public ConicSolver solver= new ConicSolver();
  private ConicData conicTemp;
  public ConicData conic;
  public Vec p1,p2,p3;

  /** Scratch members. */
    public Vec scratchF= new Vec(), scrachtg= new Vec(), scrachth= new Vec();
    public Vec scratchD= new Vec(), scratchE= new Vec();
    public ConicData result= new ConicData();

  public boolean isValid() {
    return true;
  }

  public void compute() {
    scrachth.cross(p1, p2).normalize();
    // The flag is the OR of both operands' flags, so any flag set on the line or on p2 carries
    // over.
    scratchF.multiply(conicTemp, scrachth).crossWith(p2).setFlag(scrachth.flags | p2.flags);
    // The basis fills result from p1 and p2; computeFrom then splits scrachth into scratchD and
    // scratchE.
    super.basis.apply(p1,p2, result);
    result.computeFrom(scrachth, scratchD, scratchE);

    // The point not equal to p2 is used. Building from p2 would repeat the same operations as
    // scratchF and give the same line twice.
    if (scratchD.sameAs(p2))
      scrachtg.multiply(conicTemp, scrachth).crossWith(scratchE).setFlag(scrachth.flags | scratchE.flags);
    else
      scrachtg.multiply(conicTemp, scrachth).crossWith(scratchD).setFlag(scrachth.flags | scratchD.flags);
    solver.solveFor(scratchF,scrachtg,scrachth,scrachth, p3, conic);
    conic.normalize();
}

  public void setParents(PGElement[] e) {
    super.setParents(e);
    try {
      p1= ((PointValue)inputs[0]).coord;
      p2= ((PointValue)inputs[1]).coord;
      p3= ((PointValue)inputs[2]).coord;
      conicTemp= super.basis.getCenter();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int nextStep(ConstructionInput input) {
    // Returns the count for 0 to 2 inputs and 3 for any larger count.
    return (input.getCount()==0) ? 0:
      (input.getCount()==1) ? 1:
	  (input.getCount()==2) ? 2: 3;
  }

  public PGElement[] createElements() {
    outputs= new PGElement[] {new ConicElement()};
    conic= ((ConicElement)outputs[0]).coords;
    outputs[0].algorithm= this;
    return outputs;
  }

  public void buildFrom(ConstructionInput input) {
    PGElement[]  p = new PGElement[3];
    for (int i = 0; i < p.length; i++) p[i] = input.getElement(i);
    setOutput(p);
  }

  public boolean isComplete(ConstructionInput input) {
    return input.getCount() == 3;
  }

  public void addDependency(Vector v, PGElement element) {
  }

}
