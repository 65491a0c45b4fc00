/*
 * Negates a boolean argument; an argument for which isZero holds gives NullValue, and a
 * non-boolean result calls finish and gives NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class NotFunction extends AbstractFormulaCommand {

  public NotFunction(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public Value evaluate() {
    if (args[0].isZero()) {
      return NullValue.INSTANCE;
    }
    Term term = evaluateTerm(args[0]);
    if (term.getType() == 1) {
      BooleanResult result = createBoolean();
      result.setValue(!((BooleanResult) term).isTrue());
      return result;
    }
    finish();
    return NullValue.INSTANCE;
  }
}
