/*
 * Less-or-equal test: complex values compare by real part alone, ignoring imaginary parts, and
 * strings compare lexicographically with String.compareTo.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComparisonFunction
extends ComplexComparisonOperator
{

	public ComparisonFunction(CindyScriptCompiler f) {
		super(f);
	}

	public boolean compareComplex(Complex a, Complex b) {
		return a.re <= b.re;
	}

	public boolean compareStrings(String a, String b) {
		return a.compareTo(b) <= 0;
	}
}
