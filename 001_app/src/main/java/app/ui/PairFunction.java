/*
 * Script function that evaluates both arguments, left then right, and returns a boolean from
 * RandomSource.isSameValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class PairFunction extends AbstractFormulaCommand {
    public PairFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        Value left = arguments[0].evaluate();
        Value right = arguments[1].evaluate();
        BooleanResult result = createBoolean();
        result.value = RandomSource.isSameValue(left, right);
        return result;
    }
}
