/*
 * Script command that calls reset(0) on the value map of the compiler's dispatcher session and
 * returns the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ResetFunction extends AbstractFormulaCommand {

    public ResetFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        Hashmap values = compiler.getDispatcher().session.values;
        values.reset(0);
        return NullValue.INSTANCE;
    }
}
