package de.telnetec.algorithms;

import app.ui.Algorithm2;
import app.ui.Measurement;
import app.ui.PointValue;
import app.ui.ViewSettings;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class AngleMark extends Algorithm2 {

	private Vec pointA;
	private Vec pointB;
	private Vec vertex;
	private Complex angleValue;

	/**
	 * Parent order is first point, vertex, second point, with an optional fourth measurement.
	 * Without exactly four parents the angle value is null.
	 */
	public void setElements(PGElement[] e) {
		super.setElements(e);

		vertex = ((PointValue) inputs[1]).coord;
		pointA = ((PointValue) inputs[0]).coord;
		pointB = ((PointValue) inputs[2]).coord;
		if (inputs.length != 4)
			angleValue = null;
		else
			angleValue = ((Measurement) inputs[3]).value;
	}

	public void prepareRender() {
	}

	/**
	 * Copies the references captured by setElements; before that call they are null.
	 */
	public PGElement[] createElements() {
		PGElement empty = new ViewSettings();
		PGElement[] r = new PGElement[] { empty };
		outputs = r;
		r[0].algorithm = this;
		((ViewSettings) r[0]).secondPoint = vertex;
		((ViewSettings) r[0]).position = angleValue;
		((ViewSettings) r[0]).firstPoint = pointA;
		((ViewSettings) r[0]).thirdPoint = pointB;
		// the same, under the names the spherical view reads
		((ViewSettings) r[0]).vertex = vertex;
		((ViewSettings) r[0]).value = angleValue;
		((ViewSettings) r[0]).start = pointA;
		((ViewSettings) r[0]).end = pointB;
		return r;
	}

}
