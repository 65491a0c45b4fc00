/*
 * Finds a locus that is a line or a point: two samples 0.01 apart in parameter are crossed, which
 * joins two traced points into a line or meets two traced lines in a point. createElements chooses
 * the output type, and lineVec aliases the output's coordinates so updateState writes into them.
 */
package de.telnetec.algorithms;

import app.ui.Construction;
import app.ui.LineElement;
import app.ui.PGFlatElement;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

/**
 * Locus of point or line
 */

public class LocusFlat extends Locus implements Definable {
	public Vec lineVec, vecB = new Vec(), vecC = new Vec(); //for finding the point or line
	
        public void updateState() {
    		if (Construction.moveBlockingEnabled) return;

    		computePath();
    		Construction.moveBlockingEnabled = true;
    		beginPointTrace(vecB);
    		stepUnchecked(0.01, vecC);
    		endTrace();
    		Construction.moveBlockingEnabled = false;
    		lineVec.cross(vecB, vecC).normalize();
        }

        public PGElement[] createElements() {
            if (movingPoint instanceof PointElement)
			outputs = new PGElement[] {new LineElement()};
        	else
                        outputs = new PGElement[] {new PointElement()};
            outputs[0].algorithm = this;
            ((PGElement)outputs[0]).generated = true;
            lineVec = ((PGFlatElement)outputs[0]).coordinates;
	    return outputs;
        }
}
