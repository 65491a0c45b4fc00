package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class VectorFieldFunction extends OperatorBase {
   public VectorFieldFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      if (this.args[0].isZero()) {
         return Constants.INSTANCE;
      } else {
         Node node = this.args[0].evaluate().toNode();
         if (node.getPrecedence() != 14) {
            this.finish();
            return Constants.INSTANCE;
         } else {
            return ((ListValue)node).toValue();
         }
      }
   }
}
