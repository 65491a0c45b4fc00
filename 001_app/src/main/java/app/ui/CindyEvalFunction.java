/*
 * Evaluates the first child and returns the self() of its vector form only when that has type 14;
 * an undefined child or any other type gives Constants.INSTANCE, the latter after finish().
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class CindyEvalFunction extends OperatorBase {

    public CindyEvalFunction(CindyScriptCompiler cs) {
        super(cs);
    }

    public Value evaluate() {
        if (children[0].isUndefined()) {
            return Constants.INSTANCE;
        }
        Term formula = children[0].evaluate().toVector();
        if (formula.getType() == 14) {
            return ((ListValue) formula).self();
        }
        finish();
        return Constants.INSTANCE;

    }

}
