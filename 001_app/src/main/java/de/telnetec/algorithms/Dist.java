/*
 * Measures a value between two points. compute asks the basis to map point1 and point2 into the
 * measurement of the DistanceMeasure output. defineFrom takes the first two points of the input as
 * parents.
 */
package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.ConstructionInput;
import app.ui.DistanceMeasure;
import app.ui.PointElement;
import app.ui.PointValue;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class Dist extends Algorithm2 {
    public Vec point1;
    public Vec point2;
    public DistanceMeasure result;

    public void compute() {
        // When the mapping succeeds the measurement is marked defined. When it fails, both parts
        // are set to NaN so no earlier value survives.
        if(super.basis.mapToComplex(point1, point2, result.measurement)) {
	  result.measurement.markDefined();
	} else {
	  result.measurement.set(Double.NaN, Double.NaN);
	}
    }

    public void setParents(PGElement[] e) {
        super.setParents(e);
        try {
            point1= ((PointValue) inputs[0]).coord;
            point2= ((PointValue) inputs[1]).coord;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public PGElement[] createElements() {
        outputs= new PGElement[]{new DistanceMeasure()};
        result= (DistanceMeasure) outputs[0];
        result.algorithm= this;
        return outputs;
    }

    /** defineFrom, under the name DefineMeasure uses */
    public void buildFrom(ConstructionInput input) {
      defineFrom(input);
    }

    public void defineFrom(ConstructionInput input) {
      // Points 0 and 1 of the input become the two parents, read in that order by setParents.
      setOutput(new PGElement[] {input.getPoint(0), input.getPoint(1)});
    }
}
