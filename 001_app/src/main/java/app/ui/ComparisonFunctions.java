/*
 * Less-or-equal comparison: complex values by real part alone with a 1e-10 tolerance, so 1.0 <=
 * 1.0 - 5e-11 holds; strings by lexicographic compareTo.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComparisonFunctions extends ComplexComparisonOperator {

  public ComparisonFunctions(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public boolean compareComplex(Complex t, Complex t2) {
    return t.re <= t2.re + 1e-10;
  }

  public boolean compareStrings(String t, String t2) {
    return t.compareTo(t2) <= 0;
  }

}
