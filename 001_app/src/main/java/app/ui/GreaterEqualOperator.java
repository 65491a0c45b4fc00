/*
 * Implements the >= test for complex operands and for strings.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * The operator ">=": real parts compared exactly, strings by String.compareTo.
 */
public class GreaterEqualOperator extends ComplexComparisonOperator {
	public GreaterEqualOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public boolean compareComplex(Complex a, Complex b) {
		// Imaginary parts are ignored: 2+5i against 2 gives 2 >= 2, true.
		return a.re >= b.re;
	}

	public boolean compareStrings(String a, String b) {
		// Compares UTF-16 code units, so "B" >= "a" is false.
		return a.compareTo(b) >= 0;
	}
}
