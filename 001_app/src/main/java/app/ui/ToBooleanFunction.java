/*
 * Converts the first argument to a boolean: a list (precedence 14) yields its flag, any other term
 * false, and a zero argument Constants.INSTANCE without being evaluated.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ToBooleanFunction extends AbstractFormulaCommand {
    public ToBooleanFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (arguments[0].isZero()) {
            return Constants.INSTANCE;
        }
        Term t = arguments[0].evaluate();

        BooleanResult result = createBooleanResult();
        if (t.getPrecedence() == 14) {
            ListValue input = (ListValue) t;
            result.set(input.getFlag());
        } else {
            result.setValue(false);
        }
        return result;
    }
}
