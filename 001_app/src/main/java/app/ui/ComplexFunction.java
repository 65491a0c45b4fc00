/*
 * Returns the first argument when it evaluates to a precedence-2 term, treated as Complex.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexFunction extends AbstractFormulaCommand {
    public ComplexFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (arguments[0].isZero()) {
            return Constants.INSTANCE;
        }
        Term j = arguments[0].evaluate();

        if (j.getPrecedence() == 2) {
            Complex next = (Complex) j;


            // While the shared context is active, the real part goes to the configuration first; a
            // zero argument or any other term kind yields Constants.INSTANCE, the latter after
            // finish().
            if (((Context) context).active) {
                context.getConfig().apply(next.re);
            }

            return next;
        } else {
            finish();
        }
        return Constants.INSTANCE;
    }
}
