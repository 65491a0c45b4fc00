/*
 * Negation operator. When the first argument is zero and the second is not, it resolves the second
 * child. If that child has type 1, it returns a new BooleanResult holding the opposite value.
 * Every other case returns the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class NotFormula extends OperatorBase {
    public NotFormula(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (!this.arguments[0].isZero()) {
            return Constants.INSTANCE;
        } else if (!this.arguments[1].isZero()) {
            Term c = this.resolveArgument(this.children[1]);
            if (c.getType() == 1) {
                BooleanResult result = this.createBooleanResult();
                result.setValue(!((BooleanResult) c).isTrue());
                return result;
            } else {
                return Constants.INSTANCE;
            }
        } else {
            return Constants.INSTANCE;
        }
    }
}
