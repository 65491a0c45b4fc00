/*
 * Builds two conics from two foci f1 and f2 and a point p. compute takes ip and im from a
 * BasisMode basis. It crosses each of f1, f2, ip and im with p, and the solver turns these into
 * start and end. assignOutputs orders start and end by direction into scratchH and scratchI, then
 * solves one conic through ip, im, f1, f2 and each of them. notifyChanged copies scratchH and
 * scratchI to mid and other. All these steps share the scratch fields, so compute must run before
 * assignOutputs and assignOutputs before notifyChanged.
 */
package de.telnetec.algorithms;

import app.ui.BasisMode;
import app.ui.ConicAlgorithm;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.ConicSolver;
import app.ui.ConstructionInput;
import app.ui.Connector;
import app.ui.PointElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class ConicFoci extends ConicAlgorithm implements Definable {

    public ConicSolver solver= new ConicSolver();
    public ConicData conic1, conic2;
    public Vec f1,f2,p;
    /**
     * ip and im start as (1, i, 0) and (1, -i, 0) and are overwritten from the basis on every
     * compute that sees a BasisMode.
     */
    private Vec ip= new Vec(new Complex(1,0),new Complex(0,1),new Complex(0,0));
    private Vec im= new Vec(new Complex(1,0),new Complex(0,-1),new Complex(0,0));

    /** scratch storage */
    public Vec scratchD= new Vec(), scratchE= new Vec(), scratchF= new Vec(), scratchG= new Vec();
    public Vec scratchH= new Vec(), scratchI= new Vec(), scratchJ= new Vec(), scratchK= new Vec();
    public Vec scratchL= new Vec(), scratchM= new Vec(), scratchN= new Vec(), scratchO= new Vec();
    public Vec scratchP= new Vec();
    public boolean f1Zero= false, f2Zero= false;

    public boolean isValid() {
        return true;
    }

    public void compute() {
      // With any other basis, compute returns at once, and start, end and both flags keep their
      // previous values.
      if (!(basis instanceof BasisMode)) return;
      ip.assign(((BasisMode)basis).getFirst());
      im.assign(((BasisMode)basis).getSecond());
      scratchL.cross(f1, p).normalize();
      scratchM.cross(f2, p).normalize();
      scratchJ.cross(ip, p).normalize();
      scratchK.cross(im, p).normalize();

      // The four normalized cross products go in as J, K, L, M; the solver writes its two
      // solutions into start and end.
      solver.solve(scratchJ, scratchK, scratchL, scratchM, start, end);
      
      f1Zero= start.sameAs(scratchL);
      f2Zero= end.sameAs(scratchL);
      start.clean();
      end.clean();
    }  

    public void notifyChanged() {
      mid.assign(scratchH);
      other.assign(scratchI);
    }

    public void assignOutputs() {
        			
      // Direction 0 keeps the solver order. Direction 1 swaps the two solutions and also swaps the
      // flags so they stay with their solution. Any other direction leaves scratchH and scratchI
      // as they were.
      if (direction == 0) {
	   scratchH.assign(start);
	   scratchI.assign(end);
      }
	
      if (direction== 1) {
	   boolean temp;
	   temp=f1Zero;
	   f1Zero=f2Zero;
	   f2Zero=temp;
				
	   scratchH.assign(end);
	   scratchI.assign(start);
      }
     
      // Both conics pass through the same four points ip, im, f1, f2 and differ only in the fifth
      // argument.
      solver.solveFor(ip, im, f1, f2, scratchH, conic1);
      solver.solveFor(ip, im, f1, f2, scratchI, conic2);
      conic1.scaleBy(conic1);
      conic2.scaleBy(conic2);

        conic1.normalize();
        conic2.normalize();
    }

    public void setParents(PGElement[] e) {
        super.setParents(e);
        try {
            f1= ((PointValue) inputs[0]).coord;
            f2= ((PointValue) inputs[1]).coord;
            p= ((PointValue) inputs[2]).coord;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PGElement[] createElements() {
        outputs= new PGElement[]{new ConicElement(), new ConicElement()};
        conic1= ((ConicElement) outputs[0]).coords;
        conic2= ((ConicElement) outputs[1]).coords;
        outputs[0].algorithm= this;
        outputs[1].algorithm= this;
        return outputs;
    }

    public void buildFrom(ConstructionInput input) {
        PGElement p[] = new PGElement[3];
        for (int i = 0; i < p.length; i++) p[i] = input.getElement(i);
        setOutput(p);
    }

    public boolean isComplete(ConstructionInput input) {
        return input.getCount() == 3;
    }

    public void addDependency(Vector v, PGElement element) {
        // Only index 2, the point p, gets connectors, one to each output; the foci are never
        // linked.
        for (int i=2; i<3; ++i) {
            Connector c = new Connector();
            c.setOutput(new PGElement[]{inputs[i], outputs[0]});
            c.getDependents();
            c.prepareRender();
            v.addElement(c);
        }

        for (int i=2; i<3; ++i) {
            Connector c = new Connector();
            c.setOutput(new PGElement[]{inputs[i], outputs[1]});
            c.getDependents();
            c.prepareRender();
            v.addElement(c);
        }
    }

    public int nextStep(ConstructionInput input) {
        // Below three inputs it returns the count itself, so 2 gives 2. Exactly three gives 0, and
        // more than three gives 4.
        return (input.getCount() < 3) ? input.getCount() + 0:
            (input.getCount() > 3) ? 4 : 0;
    }

}
