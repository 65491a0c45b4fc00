/*
 * Script operator that holds a text field, which setValue sets through setText, and caches its
 * last result. evaluate returns Constants.INSTANCE when the first operand is zero; otherwise it
 * evaluates that operand and stores the value in result.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class StringFormula extends OperatorBase {

  public StringFormula(CindyScriptCompiler p) {
    super(p);
  }

  public String text;
  public Value result;

  public String getText() {
    return text;
  }

  /** setText, under the name the script compiler gives it */
  public void setValue(String text) {
    setText(text);
  }

  public void setText(String text) {
    this.text = text;
  }

  public Value evaluate() {
    if (operands[0].isZero())
      return Constants.INSTANCE;
    result = operands[0].evaluate();
    return result;
  }

}
