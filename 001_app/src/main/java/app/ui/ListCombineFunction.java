/*
 * Script operator combining two lists. A zero argument returns Constants.INSTANCE at once. Both
 * arguments are evaluated and turned into vectors, and only when both are lists (precedence 14)
 * does it return the first list's combineWith result. Otherwise it calls finish and returns
 * Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ListCombineFunction extends OperatorBase {

    public ListCombineFunction(CindyScriptCompiler scriptCompiler) {
        super(scriptCompiler);
    }

    public Value evaluate() {

        if (arguments[0].isZero() || arguments[1].isZero()) {
            return Constants.INSTANCE;
        }

        Term a = arguments[0].evaluate().toVector();
        Term b = arguments[1].evaluate().toVector();
        if (a.getPrecedence() == 14 &&
                b.getPrecedence() == 14) {
            ListValue va = (ListValue) a;
            return va.combineWith((ListValue) b);
        }

        finish();
        return Constants.INSTANCE;
    }
}
