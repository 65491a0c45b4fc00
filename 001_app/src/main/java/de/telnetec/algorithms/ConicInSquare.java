/*
 * Builds one conic from the quadrilateral with corners p1 to p4. compute joins consecutive corners
 * into the side lines sa, sb, sc and sd. From the side lines and the diagonals it derives a point
 * K on sa. The solver then builds the conic from K, the meets sb×sc, sa×sb and sa×sc, and the side
 * sd. The result is squared with itself and normalized. The four corners come in order from the
 * construction input, and no connectors are added.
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

public class ConicInSquare extends Algorithm2 implements Definable {

  public ConicSolver solver= new ConicSolver();
  public ConicData conic;
  public Vec p1,p2,p3,p4;

  public Vec sa=new Vec(), sb=new Vec(), sc=new Vec(), sd=new Vec();

  /** scratch storage */
  public Vec scratchI=new Vec(), scratchJ=new Vec(), scratchK=new Vec(), scratchL=new Vec();
  public Vec scratchM=new Vec(), scratchN=new Vec(), scratchO=new Vec(), scratchP=new Vec();
  public Vec scratchQ=new Vec(), scratchR=new Vec(), scratchS=new Vec(), scratchT=new Vec();
  public Vec scratchU=new Vec();

  public boolean isValid() {
    return true;
  }

  public void compute() {

    // The sides run round the corners in input order: sa joins p4 and p1, sb joins p1 and p2, sc
    // joins p2 and p3, and sd joins p3 and p4.
    sa.cross(p1, p4).normalize();
    sb.cross(p2, p1).normalize();
    sc.cross(p3, p2).normalize();
    sd.cross(p4, p3).normalize();

    // scratchJ is the meet of the opposite sides sb and sd; scratchL and scratchM are the
    // diagonals p1p3 and p2p4.
    scratchJ.cross(sb, sd);
    scratchL.cross(p1, p3);
    scratchM.cross(p2, p4);
    // The diagonals' meet is joined to scratchJ, and that line is then crossed with sa, which
    // gives the point K.
    scratchK.cross(scratchL, scratchM).crossWith(scratchJ).crossWith(sa);

    scratchP.cross(sa, sb).crossWith(scratchK);
    scratchR.cross(sa, sc).crossWith(scratchK);
    scratchQ.cross(sc, sd).crossWith(scratchK);
    scratchS.cross(sb, sd).crossWith(scratchK);

    scratchP.normalize();
    scratchQ.normalize();

    // K lies on sa, so the involution on K that scratchP..scratchS give has its double root at sa
    // and the conic through it is only rounding. The line conic touching sa at K is the member
    // through sd of the pencil of the pairs (K)(sb sc) and (sa sb)(sa sc).
    solver.solveFor(scratchK, scratchT.cross(sb, sc), scratchU.cross(sa, sb), scratchI.cross(sa, sc), sd, conic);
    conic.scaleBy(conic).normalize();
  }

  public void setParents(PGElement[] e) {
    super.setParents(e);
    try {
      p1= ((PointValue)inputs[0]).coord;
      p2= ((PointValue)inputs[1]).coord;
      p3= ((PointValue)inputs[2]).coord;
      p4= ((PointValue)inputs[3]).coord;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int nextStep(ConstructionInput input) {
	  // Returns the count for 0 to 3 inputs and 4 for any larger count, so 2 gives 2 and 7 gives
	  // 4.
	  return (input.getCount()==0) ? 0:
		  	 (input.getCount()==1) ? 1:
		  	 (input.getCount()==2) ? 2:
		  	 (input.getCount()==3) ? 3: 4;
  }

  public PGElement[] createElements() {
    outputs= new PGElement[] {new ConicElement()};
    conic= ((ConicElement)outputs[0]).coords;
    outputs[0].algorithm= this;
    return outputs;
  }

  public void buildFrom(ConstructionInput input) {
    PGElement[] p = new PGElement[4];
    for (int i = 0; i < p.length; i++) p[i] = input.getElement(i);
    setOutput(p);
  }

  public boolean isComplete(ConstructionInput input) {
    return input.getCount() == 4;
  }

  public void addDependency(Vector v, PGElement element) {
  }

}
