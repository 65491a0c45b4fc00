/*
 * Evaluates args[0] with temporary local bindings. Each cached argument is a StringFormula whose
 * text names a symbol and whose own args[0] gives the value; that symbol's stack node is pushed
 * and assigned before evaluation and popped after.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class LocalBindingFormula extends OperatorBase {
  public LocalBindingFormula(CindyScriptCompiler cc) {
    super(cc);
  }

  public Value evaluate() {
    if (args[0].isZero()) {
      return Constants.INSTANCE;
    }
    bindArguments();
    Value r=evaluateArgument(args[0]);
    unbindArguments();
    return r;
  }

  private Vector bindings=new Vector();

  /**
   * Values are evaluated in turn after earlier names are already pushed, so a later value sees
   * earlier bindings. Unknown names and zero values are skipped and not recorded, so unbind pops
   * only nodes that were pushed.
   */
  public void bindArguments() {
    bindings.removeAllElements();
    for (int i=0; i < getCachedArgs().size(); i++) {
      StringFormula a=(StringFormula) getCachedArgs().get(i);
      String name=a.getText();
      StackNode ref=compiler.symbolTable.lookup(name);
      Value term=a.args[0].evaluate();
      if (ref != null && !term.isZero()) {
        ref.push();
        ref.assign(term);
        bindings.add(ref);
      }
    }
  }

  /**
   * Pops in the order bindings were recorded.
   */
  public void unbindArguments() {
    for (int i=0; i < bindings.size(); i++) {
      StackNode a=(StackNode) bindings.elementAt(i);
      a.pop();
    }
  }
}
