/*
 * Script command that returns its single argument's list through self() when the argument is
 * present and has precedence 14, and NullValue otherwise.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class VectorFieldFunction extends AbstractFormulaCommand {
   public VectorFieldFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      if (this.args[0].isZero()) {
         return NullValue.INSTANCE;
      } else {
         Value node = this.resolveArgument(this.children[0]);
         // finish() is called only on the wrong-precedence path; an empty argument returns without
         // it.
         if (node.getPrecedence() != 14) {
            this.finish();
            return NullValue.INSTANCE;
         } else {
            return ((ListValue)node).self();
         }
      }
   }
}
