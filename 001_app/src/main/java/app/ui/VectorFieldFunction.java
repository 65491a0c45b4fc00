package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class VectorFieldFunction extends OperatorBase {
   public VectorFieldFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      if (this.children[0].isZero()) {
         return Constants.INSTANCE;
      } else {
         Value node = this.resolveArgument(this.children[0]);
         if (node.getPrecedence() != 14) {
            this.finish();
            return Constants.INSTANCE;
         } else {
            return ((ListValue)node).self();
         }
      }
   }
}
