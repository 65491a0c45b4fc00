/*
 * Greater-or-equal test: complex numbers compare by real part with a 1e-10 tolerance, so 1.0 >=
 * 1.00000000001 holds, and strings compare lexicographically.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class GreaterEqualFormula extends ComplexComparisonOperator
{
	public GreaterEqualFormula(CindyScriptCompiler compiler)
	{
		super(compiler);
	}

	public boolean compareComplex(Complex c1, Complex c2)
	{
		return c1.re >= c2.re - 1E-10;
	}

	public boolean compareStrings(String s1, String s2)
	{
		return s1.compareTo(s2) >= 0;
	}
}
