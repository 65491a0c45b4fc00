/*
 * Greater-than comparison for script values: complex numbers compare by real part only, and
 * strings compare by lexicographic compareTo order.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComparisonOperator extends ComplexComparisonOperator
{
    public ComparisonOperator(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    @Override
    public boolean compareComplex(Complex a, Complex b)
    {
        // Imaginary parts are ignored, so 2+5i counts as greater than 1.
        return a.re > b.re;
    }

    @Override
    public boolean compareStrings(String a, String b)
    {
        return a.compareTo(b) > 0;
    }
}
