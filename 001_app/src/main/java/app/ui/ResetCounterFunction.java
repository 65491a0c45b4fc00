/*
 * Script command that resets the dispatcher's shared counter to 1 and returns NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ResetCounterFunction extends AbstractFormulaCommand {
   public ResetCounterFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      this.compiler.getDispatcher().state.counter.set(1);
      return NullValue.INSTANCE;
   }
}
