/*
 * Evaluates the first argument and returns TermOps.ceil of the result.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class UnwrapFunction extends AbstractFormulaCommand {
    public UnwrapFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {

        Value value = evaluateArgument(args[0]);
        // The variable is already typed as Value, so this test fails only for null, which finishes
        // and returns the null value.
        if (value instanceof Value) {
            return (Value) TermOps.ceil(value);
        } else {
            finish();
            return NullValue.INSTANCE;
        }
    }
}
