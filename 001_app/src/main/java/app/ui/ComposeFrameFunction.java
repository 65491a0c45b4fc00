/*
 * Script command that takes six vector arguments, forms one quadruple from the first three and a
 * second from the last three, and returns the matrix SweepGeometry.sweepHex builds between them as
 * a vector value. Any argument that is not a vector gives NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class ComposeFrameFunction extends AbstractFormulaCommand {
   public ComposeFrameFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      Value a1 = this.resolveArgument(this.children[0]);
      Value a2 = this.resolveArgument(this.children[1]);
      Value a3 = this.resolveArgument(this.children[2]);
      Value b1 = this.resolveArgument(this.children[3]);
      Value b2 = this.resolveArgument(this.children[4]);
      Value b3 = this.resolveArgument(this.children[5]);
      Vec A1 = new Vec();
      Vec A2 = new Vec();
      Vec A3 = new Vec();
      Vec B1 = new Vec();
      Vec B2 = new Vec();
      Vec B3 = new Vec();
      // All six precedence checks come before the casts, and || stops at the first failure, so no
      // ListValue cast is reached for a value whose precedence is not 14. finish() runs before the
      // null result.
      if (a1.getPrecedence() != 14 || a2.getPrecedence() != 14 || a3.getPrecedence() != 14 || b1.getPrecedence() != 14 || b2.getPrecedence() != 14 || b3.getPrecedence() != 14 || !((ListValue)a1).isVector() || !((ListValue)a2).isVector() || !((ListValue)a3).isVector() || !((ListValue)b1).isVector() || !((ListValue)b2).isVector() || !((ListValue)b3).isVector()) {
         this.finish();
         return NullValue.INSTANCE;
      } else {
         A1.copy(((ListValue)a1).toVec());
         B1.copy(((ListValue)b1).toVec());
         A2.copy(((ListValue)a2).toVec());
         B2.copy(((ListValue)b2).toVec());
         A3.copy(((ListValue)a3).toVec());
         B3.copy(((ListValue)b3).toVec());
         // The arguments are interleaved because sweepHex puts its odd parameters in the first
         // quadruple and its even ones in the second.
         ConicData result = SweepGeometry.sweepHex(A1, B1, A2, B2, A3, B3);
         return result.toVector();
      }
   }
}
