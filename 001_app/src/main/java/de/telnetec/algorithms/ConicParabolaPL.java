/*
 * Builds a parabola from a focus point and a directrix line. compute generates five points of the
 * curve with computePoint and passes them to the solver, then normalizes. It does this only when
 * geometry is a BasisMode. The output element is flagged as parabolic. The construction input must
 * hold exactly one point and one line.
 */
package de.telnetec.algorithms;

import app.ui.PointValue;
import app.ui.Algorithm2;
import app.ui.BasisMode;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConicSolver;
import app.ui.ConstructionInput;
import app.ui.LineElement;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class ConicParabolaPL extends Algorithm2 implements Definable {

  public ConicSolver solver= new ConicSolver();
  public ConicData conic;
  public Vec p1=new Vec(),p2=new Vec(),p3=new Vec(),p4=new Vec(),p5=new Vec();

  /** scratch storage */
  public Vec scratchF=new Vec(), scratchG=new Vec(), scratchH=new Vec();
  public Vec focus;
  public Vec directrix;

  public Vec getFocus() {
    return focus;
  }

  public void compute() {
    // Under any other geometry the conic keeps its previous value.
    if (!(super.geometry instanceof BasisMode)) return;
    // Resetting the counter means each compute uses the same five offsets along the directrix, 1
    // to 5 times its norm.
    pointIndex = 0;
    computePoint(p1);
    computePoint(p2);
    computePoint(p3);
    computePoint(p4);
    computePoint(p5);
    solver.solve(p1,p2,p3,p4,p5, conic);
    conic.normalize();
  }

  private int pointIndex;

  /**
   * The next point X of the directrix; the perpendicular to the directrix at X meets the
   * perpendicular bisector of X and the focus in a point of the parabola. scratchF, scratchG and
   * scratchH are shared, so the five calls must run one after another.
   */
  private void computePoint(Vec p) {
    // For a directrix (a, b, c), scratchG gets the coefficients (-b, a) and the constant k times
    // the directrix norm, where ++pointIndex makes k run 1 to 5. scratchF is its meet with the
    // directrix, dehomogenized.
    scratchF.cross(directrix, scratchG.setComponents(-directrix.yr, -directrix.yi, directrix.xr, directrix.xi, ++pointIndex * directrix.norm(), 0.0)).dehomogenize();
    scratchH.cross(scratchF, focus);
    // scratchH is the join of X and the focus. The transform also receives the dehomogenized focus
    // plus X, and writes into scratchF, replacing X.
    super.geometry.transform(scratchH, new Vec(focus).dehomogenize().add(scratchF), scratchF);
    // The point of the curve is where the perpendicular scratchG meets the transformed scratchF.
    p.cross(scratchG, scratchF).normalize();
  }

  public void setParents(PGElement[] e) {
    super.setParents(e);
    try {
      focus= ((PointValue)inputs[0]).coord;
      directrix= ((LineElement)inputs[1]).coord;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public int nextStep(ConstructionInput input) {
  	// No input gives 0, one point gives 1, one line gives 2. More than one point gives 3,
  	// otherwise more than one line gives 4. Any other mix, such as one point and one line, gives
  	// 0.
  	return (input.getPointCount()==0 && input.getLineCount()==0) ? 0:
  		  	(input.getPointCount()==1 && input.getLineCount()==0) ? 1:
  		  	(input.getPointCount()==0 && input.getLineCount()==1) ? 2:
  		  	(input.getPointCount()>1) ? 3: (input.getLineCount()>1)? 4:0;
  }

  public PGElement[] createElements() {
    outputs= new PGElement[] {new ConicElement()};
    conic= ((ConicElement)outputs[0]).coords;
    outputs[0].algorithm= this;
    ((ConicElement)outputs[0]).isParabolic= true;
    return outputs;
  }

  public void buildFrom(ConstructionInput input) {
	  // The point must come first and the line second, because setParents reads the focus from
	  // input 0 and the directrix from input 1.
	  setOutput(new PGElement[] {input.getPoint(0), input.getLine( 0)});
  }

  public boolean isComplete(ConstructionInput input) {
    return input.getLineCount() == 1 && input.getPointCount() == 1;
  }

}
