/*
 * Script operator: it converts the first child's value with toVector and, at precedence 14,
 * returns its non-null getFirstList. Otherwise it calls finish and returns NullValue, though a
 * zero child returns NullValue without calling finish.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ListFirstFunction extends OperatorBase {
  public ListFirstFunction(CindyScriptCompiler scriptCompiler) {
    super(scriptCompiler);
  }

  @Override
  public Value evaluate() {
    if (children[0].isZero()) {
      return NullValue.INSTANCE;
    }
    Term vector = children[0].evaluate().toVector();
    if (vector.getPrecedence() == 14) {
      ListValue firstList = ((ListValue) vector).getFirstList();
      if (firstList != null) {
        return firstList;
      }
    }
    finish();
    return NullValue.INSTANCE;
  }
}
