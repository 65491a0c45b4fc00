/*
 * Script command that returns TermOps.floor of its first argument, or NullValue when that argument
 * is empty.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ScalarFunction extends AbstractFormulaCommand {
   public ScalarFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      if (this.args[0].isZero()) {
         return NullValue.INSTANCE;
      } else {
         // The argument is resolved only after the emptiness check, so an empty argument is never
         // resolved.
         Value value = this.resolveArgument(this.children[0]);
         if (value instanceof Value) {
            return (Value)TermOps.floor(value);
         } else {
            this.finish();
            return NullValue.INSTANCE;
         }
      }
   }
}
