/*
 * Inverts ~=: two numbers count as unequal once their real or imaginary parts are 1E-10 or more
 * apart, and strings unless equal.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * The operator "~!=": the negation of "~=".
 */
public class ApproxNotEqualOperator extends ApproxEqualOperator {
	public ApproxNotEqualOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public boolean compareComplex(Complex a, Complex b) {
		return !super.compareComplex(a, b);
	}

	public boolean compareStrings(String a, String b) {
		return !a.equals(b);
	}
}
