/*
 * Returns a new list holding the elements of the argument's vector form in reverse order; any
 * result that is not a list yields NullValue after finish().
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class ReverseFunction extends AbstractFormulaCommand {

    public ReverseFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        Value z = children[0].evaluate().toVector();
        if (z.getPrecedence() == 14) {
            ListValue result = newList();
            ArrayList l = (ListValue) z;
            // Stops early when evaluation is aborted and returns what has been reversed so far:
            // [1,2,3] aborted after one step gives [3].
            for (int i = l.size() - 1; i >= 0 && !isAborted(); i--) {
                result.add((Value) l.get(i));
            }
            return result;
        }
        finish();
        return NullValue.INSTANCE;
    }
}
