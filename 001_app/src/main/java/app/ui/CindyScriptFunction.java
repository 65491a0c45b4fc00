/*
 * Script operator whose evaluation simply returns the value stored in the compiler evaluator's
 * result.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class CindyScriptFunction extends OperatorBase {
  public CindyScriptFunction(CindyScriptCompiler compiler) {
    super(compiler);
  }
  public Value evaluate() {
    Value v = compiler.getEvaluator().result.getValue();
    return v;
  }
}
