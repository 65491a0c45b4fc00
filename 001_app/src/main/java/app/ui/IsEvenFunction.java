/*
 * Sets the result true only for an integer complex whose half is whole: 4 and -2 pass, while 3
 * compares 1 with 1.5; other types give false.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class IsEvenFunction extends BooleanSetter {

  public IsEvenFunction(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public void check(BooleanResult result, Value v) {
    if (v.getType() == 2) {
      Complex number = (Complex) v;
      result.value = number.isInteger() && 
             (Math.floor(number.re / 2) == number.re / 2);
    } else {
      result.value = false;
    }
  }
}
