/*
 * Script loop: evaluates the first argument to a list, binds each item in turn to a stack entry on
 * the compiler's symbol table, evaluates the body for it and returns the last body result; if the
 * list or entry has another type, finish is called instead.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class ForEachFunction3 extends AbstractFormulaCommand {

  public Value list;

  public ScriptValue body;

  public ScriptValue accumulator;

  public ForEachFunction3(CindyScriptCompiler compiler) {
    super(compiler);
  }

  public boolean isListAndBody() {
    return
      list.getType() == 14 &&
      accumulator.getType() == 8;
  }

  public void prepare() {
    ScriptValue arg1 = args[0];
    list = arg1.evaluate().toVector();
    body = args[1];
    accumulator = ScriptValue.stackOf(compiler.symbolTable);
  }

  public Value evaluate() {
    if (!args[0].isZero() && !args[1].isZero()) {
      prepare();
      if (isListAndBody()) {
        ArrayList list2 = (ListValue) list;
        ((StackNode) accumulator).push();
        Value v = NullValue.INSTANCE;
        for (int i = 0; i < list2.size() && !isAborted(); ++i) {
          Value item = (Value) list2.get(i);
          ((StackNode) accumulator).assign(item);
          v = body.evaluate();
        }
        ((StackNode) accumulator).pop();
        return v;
      } else {
        finish();
      }
    }
    return NullValue.INSTANCE;
    
    
  }
}
