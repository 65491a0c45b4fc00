/*
 * Script operator: if the first child's evaluation has precedence 14, it returns a new
 * BooleanResult that is true when that ListValue's index is not -1. A zero child or any other
 * result gives NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class BooleanTestFunction extends OperatorBase {
  public BooleanTestFunction(CindyScriptCompiler scriptCompiler) {
    super(scriptCompiler);
  }

  @Override
  public Value evaluate() {
    if (children[0].isZero()) {
      return NullValue.INSTANCE;
    }
    Term evaluated = children[0].evaluate();
    if (evaluated.getPrecedence() == 14) {
      ListValue listValue = (ListValue) evaluated;
      BooleanResult newValue = createBoolean();
      newValue.setValue(listValue.getIndex() != -1);
      return newValue;
    }
    return NullValue.INSTANCE;
  }
}
