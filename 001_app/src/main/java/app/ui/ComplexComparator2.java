/*
 * Supplies the less-than tests to ComplexComparisonOperator: complex values compare by real part
 * only, with imaginary parts ignored, and strings by String.compareTo.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * Less-than comparison of numbers and strings.
 */
public class ComplexComparator2 extends ComplexComparisonOperator {

    public ComplexComparator2(CindyScriptCompiler cs) {
        super(cs);

    }

    public boolean compareComplex(Complex z, Complex w) {
        return (z.re < w.re);
    }

    public boolean compareStrings(String a, String b) {
        return (a.compareTo(b) < 0);
    }
}
