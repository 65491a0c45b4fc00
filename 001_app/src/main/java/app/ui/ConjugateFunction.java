/*
 * Script command for complex conjugation. A complex argument gives a new Complex with the
 * imaginary part negated, for example 3+4i gives 3-4i. A list is passed through negate(). A
 * missing or other argument yields Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ConjugateFunction extends AbstractFormulaCommand {

    public ConjugateFunction(CindyScriptCompiler ctx) {
        super(ctx);
    }

    public Value evaluate() {

        if (this.arguments[0].isZero()) {
            return Constants.INSTANCE;
        }

        Value t = evaluateTerm(this.arguments[0]);
        // 2: complex number, 14: list
        if (t.getPrecedence() == 2) {
            Complex result = createComplex();
            result.set(((Complex) t).re, -((Complex) t).im);
            return result;
        }
        if (t.getPrecedence() == 14) {
            ListValue res = (ListValue) t.self();
            res.negate();
            return res;
        }

        finish();
        return Constants.INSTANCE;
    }

}
