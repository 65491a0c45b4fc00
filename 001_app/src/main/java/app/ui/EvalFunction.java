/*
 * Evaluates the first argument and converts a Term result to a value through TermOps. An undefined
 * argument gives UNDEFINED at once; a non-term result calls finish and then gives UNDEFINED.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class EvalFunction extends OperatorBase {

    public EvalFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (arguments[0].isUndefined()) return Constants.UNDEFINED;
        Value t = evaluateArgument(arguments[0]);
        if (t instanceof Term) {
            return (Value) TermOps.toValue(t);
        } else {
            finish();
            return Constants.UNDEFINED;
        }
    }
}
