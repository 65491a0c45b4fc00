/*
 * Strict less-than test for a script comparison operator: complex values compare by real part with
 * a small tolerance, and strings compare lexicographically.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexComparator extends ComplexComparisonOperator
{

    public ComplexComparator(CindyScriptCompiler c)
    {
        super(c);
    }

    public boolean compareComplex(Complex c1, Complex c2)
    {
        // Imaginary parts are ignored, and 1.0 is not less than 1.0+5e-11 because of the 1e-10
        // tolerance.
        return c1.re < c2.re - 1e-10;
    }

    public boolean compareStrings(String s1, String s2)
    {
        return s1.compareTo(s2) < 0;
    }
}
