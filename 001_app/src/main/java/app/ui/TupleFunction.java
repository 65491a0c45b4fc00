package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class TupleFunction extends OperatorBase {
   public TupleFunction(CindyScriptCompiler user) {
      super(user);
   }

   public Value evaluate() {
      if (this.children[0].isZero() && this.children[1].isZero()) {
         return Constants.INSTANCE;
      } else if (!this.children[0].isZero() && this.children[1].isZero()) {
         return this.children[0].evaluate();
      } else if (!this.children[0].isZero() && !this.children[1].isZero()) {
         this.children[0].evaluate();
      }

      if (!this.children[1].isZero()) {
         return this.children[1].evaluate();
      }

      return Constants.INSTANCE;
   }

   public String getPlainText() {
      return this.children[0].isZero() && this.children[1].isZero() ? "" : (this.children[0].isZero() ? this.children[1].buildName() : (this.children[1].isZero() ? this.children[0].buildName() : "(" + this.children[0].buildName() + "," + this.children[1].buildName() + ")"));
   }

   public String buildName() {
      if (this.flag) {
         return this.children[0].isZero() && this.children[1].isZero() ? "" : (this.children[0].isZero() ? this.children[1].buildName() : (this.children[1].isZero() ? this.children[0].buildName() : this.children[0].buildName() + this.getSeparator() + this.children[1].buildName()));
      } else {
         return this.getSeparator() + this.getPlainText();
      }
   }
}
