/*
 * Operator whose evaluate ignores its arguments and always returns the shared constant value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class UndefinedFormula extends OperatorBase {
    public UndefinedFormula(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        return Constants.INSTANCE;
    }
}
