package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * The operator "~=": numbers closer than 1E-10 in both parts, or equal strings.
 */
public class ApproxEqualOperator extends ComplexComparisonOperator {
	public ApproxEqualOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public boolean compareComplex(Complex a, Complex b) {
		// Both parts must differ by less than 1E-10: 1.0 and 1.00000000005 are equal, 1.0 and
		// 1.0000000002 are not.
		return Math.abs(a.re - b.re) < 1E-10 && Math.abs(a.im - b.im) < 1E-10;
	}

	public boolean compareStrings(String a, String b) {
		return a.equals(b);
	}
}
