/*
 * Returns its argument unchanged when it is a list (precedence 14). While the compiler's Context
 * is active it first registers the list with the compiler config. Any other value calls finish and
 * yields Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class ListResultFunction extends OperatorBase {

    public ListResultFunction(CindyScriptCompiler scriptCompiler) {
        super(scriptCompiler);
    }

    private Vec tempVector = new Vec();

    public Value evaluate() {
        Value b = arguments[0].evaluate();
        if (b.getPrecedence() == 14) {
            if (((Context) compiler).active) {
                compiler.getConfig().registerList((ListValue) b);
            }
            return b;
        }
        finish();
        return Constants.INSTANCE;
    }
}
