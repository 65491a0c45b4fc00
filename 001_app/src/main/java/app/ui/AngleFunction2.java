/*
 * Script function that returns a new complex number whose real part is the dispatcher's angleUnit
 * divided by 360; an angleUnit of 180 gives 0.5.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class AngleFunction2 extends AbstractFormulaCommand {

  public AngleFunction2(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public Value evaluate() {
    Complex number = createComplex();
    number.re = compiler.getDispatcher().angleUnit / 360.0;
    return number;
  }
}
