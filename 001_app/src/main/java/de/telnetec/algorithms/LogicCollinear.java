/*
 * Sets the result true when the determinant of the three normalized points is real and reports
 * zero, as it does for three collinear points.
 */
package de.telnetec.algorithms;

public class LogicCollinear extends LogicOrientationPPP {

    public void update() {

	vectorA.set(pointA).normalize();
	vectorB.set(pointB).normalize();
	vectorC.set(pointC).normalize();

	complexResult.determinant(vectorA, vectorB, vectorC);
	resultElement.setState2(complexResult.isReal() && complexResult.isZero());
    }
}
