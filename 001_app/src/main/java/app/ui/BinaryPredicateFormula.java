/*
 * Evaluates both operands first, then, only when each reports precedence 1, casts them to
 * BooleanResult and returns a new boolean holding the subclass's test result. In any other case it
 * reports an error and returns the shared Constants.INSTANCE, so subclasses implement only test.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public abstract class BinaryPredicateFormula extends OperatorBase {
  public BinaryPredicateFormula(CindyScriptCompiler cc) {
    super(cc);
  }

  public Value evaluate() {
    Term a=args[0].evaluate();
    Term b=args[1].evaluate();
    if (a.getPrecedence() == 1
      && b.getPrecedence() == 1) {
      BooleanResult r=createBoolean();
      r.setValue(test((BooleanResult) a, (BooleanResult) b));
      return r;
    }
    reportError();
    return Constants.INSTANCE;
  }

  public abstract boolean test(BooleanResult p, BooleanResult q);
}
