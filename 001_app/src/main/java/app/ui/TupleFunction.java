/*
 * Holds two optional sub-expressions, either of which may be empty, and acts as a sequence.
 * evaluate runs whichever are present and returns the value of the last one, while the text
 * methods render the same pair.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class TupleFunction extends AbstractFormulaCommand {
   public TupleFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      // There are four cases. Both empty gives NullValue, and only the first present returns its
      // value. With both present, the first is evaluated for its effect and control falls through.
      // With only the second present, control also falls through, to return the second.
      if (this.args[0].isZero() && this.args[1].isZero()) {
         return NullValue.INSTANCE;
      } else if (!this.args[0].isZero() && this.args[1].isZero()) {
         return this.args[0].evaluate();
      } else if (!this.args[0].isZero() && !this.args[1].isZero()) {
         this.args[0].evaluate();
      }

      if (!this.args[1].isZero()) {
         return this.args[1].evaluate();
      }

      return NullValue.INSTANCE;
   }

   public String getPlainText() {
      // Renders "(a,b)" when both are present, the single present one otherwise, and an empty
      // string when neither is.
      return this.args[0].isZero() && this.args[1].isZero() ? "" : (this.args[0].isZero() ? this.args[1].buildName() : (this.args[1].isZero() ? this.args[0].buildName() : "(" + this.args[0].buildName() + "," + this.args[1].buildName() + ")"));
   }

   public String buildName() {
      // With flag set, the pair is joined by getSeparator() without brackets. Otherwise the
      // separator is put in front of the bracketed plain text.
      if (this.flag) {
         return this.args[0].isZero() && this.args[1].isZero() ? "" : (this.args[0].isZero() ? this.args[1].buildName() : (this.args[1].isZero() ? this.args[0].buildName() : this.args[0].buildName() + this.getSeparator() + this.args[1].buildName()));
      } else {
         return this.getSeparator() + this.getPlainText();
      }
   }
}
