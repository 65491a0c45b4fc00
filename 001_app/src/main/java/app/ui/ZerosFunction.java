/*
 * Script function building a list of n complex zeros, n being the truncated real part of its
 * argument: 3.7 gives three zeros, anything below 1 gives NullValue, and a non-complex argument
 * calls finish.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ZerosFunction extends AbstractFormulaCommand {

  public ZerosFunction(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public Value evaluate() {
    Term t = args[0].evaluate();
    if (t.getType() == 2) {
      ListValue list = newList();
      int min = (int) 1;
      int max = (int) ((Complex) t).re;
      if (max < min) {
        return NullValue.INSTANCE;
      }
      for (int i = min; i <= max; ++i) {
        list.add(new Complex(0));
      }
      return list;
    }
    finish();
    return NullValue.INSTANCE;
  }
}
