/*
 * Fits a conic to a traced locus from five samples taken 0.01 apart in parameter, as a pencil
 * combination of two line pairs through the first four samples. The conic is written straight into
 * the output element, because conicShape aliases its coordinates after createElements.
 */
package de.telnetec.algorithms;

import app.ui.Construction;
import app.ui.ConicData;
import app.ui.ConicElement;
import app.ui.LineElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Locus whose trace is a conic, fitted through five traced points.
 */

public class LocusConic extends Locus implements Definable {

	public ConicData conicShape;

	public Vec centerVec = new Vec(), vecB = new Vec(), vecC = new Vec(), vecD = new Vec(), vecE = new Vec(), vecF = new Vec(), vecG = new Vec();
	public Complex complexA = new Complex(), complexB = new Complex();

	public ConicData axes = new ConicData();

	public Vec vecH = new Vec(), vecI = new Vec();
	public ConicData tangent = new ConicData();
	public Vec vecJ = new Vec(), vecK = new Vec();

	public void updateState() {
		if (Construction.moveBlockingEnabled) return;

		// at first, we do the 'move trace'
		computePath();
		Construction.moveBlockingEnabled = true;
		beginPointTrace(centerVec);
		stepUnchecked(0.01, vecB);
		stepUnchecked(0.01, vecC);
		stepUnchecked(0.01, vecD);
		stepUnchecked(0.01, vecE);
		endTrace();
		Construction.moveBlockingEnabled = false;
		// move trace done.
		vecK.cross(vecB, vecC);
		vecJ.cross(centerVec, vecD);
		tangent.setComplexProduct(vecK, vecJ).normalize().scale(4.0d);
		vecH.cross(centerVec, vecB);
		vecI.cross(vecC, vecD);
		axes.setComplexProduct(vecH, vecI).normalize().scale(4.0d);

		// combine both line pairs to the conic through the fifth point
		vecG.assign(vecE);
		vecG.transform(axes);
		complexA.setDot(vecE, vecG);				
		complexA.negate();
		vecF.assign(vecE);
		vecF.transform(tangent);
		complexB.setDot(vecE, vecF);
		// The weights make the combination vanish at the fifth sample E: −(EᵀXE)(EᵀTE) +
		// (EᵀTE)(EᵀXE) = 0, with T the first pair and X the second.
		tangent.multiplyByComplex(complexA);
		axes.multiplyByComplex(complexB);
		tangent.add(axes);
		tangent.symmetrize();
		conicShape.copyFrom(tangent);
		
		// For a traced line, the fitted conic is a line conic, and its adjugate gives the point
		// conic those lines envelop.
		if (movingPoint instanceof LineElement)
			conicShape.setToAdjugate(tangent);
		
		conicShape.normalize();
	}
	
	public PGElement[] createElements() {
		outputs = new PGElement[] {
			new ConicElement()
		};
		outputs[0].algorithm = this;
		((PGElement)outputs[0]).generated = true;
		conicShape = ((ConicElement)outputs[0]).coords;
		return outputs;
	}

}
