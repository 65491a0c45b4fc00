/*
 * Script function that turns its first argument into a vector and returns its items, falling back
 * to Constants.INSTANCE when the precedence is not 14 or there are no items.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ArgumentFunction extends AbstractFormulaCommand {
    public ArgumentFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        Term vector = arguments[0].evaluate().toVector();
        if (vector.getPrecedence() != 14) {
            finish();
            return Constants.INSTANCE;
        }
        ListValue list = ((ListValue) vector).getItems();
        return (list != null) ? list : Constants.INSTANCE;
    }
}
