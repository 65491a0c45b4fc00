package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ScalarFunction extends OperatorBase {
   public ScalarFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      if (this.children[0].isZero()) {
         return Constants.INSTANCE;
      } else {
         Value value = this.resolveArgument(this.children[0]);
         if (value instanceof Value) {
            return (Value)TermOps.floor(value);
         } else {
            this.finish();
            return Constants.INSTANCE;
         }
      }
   }
}
