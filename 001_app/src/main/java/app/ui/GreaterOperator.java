/*
 * A greater-than operator: complex values compare real parts only and must exceed by more than
 * 1E-10, and strings compare lexicographically.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class GreaterOperator extends ComplexComparisonOperator {

	public GreaterOperator(CindyScriptCompiler p) {
		super(p);
	}

	public boolean compareComplex(Complex a, Complex b) {
		return (a.re > b.re + 1E-10);
	}

	public boolean compareStrings(String a, String b) {
		return (a.compareTo(b) > 0);
	}
}
