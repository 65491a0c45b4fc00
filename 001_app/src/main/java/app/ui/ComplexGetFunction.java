/*
 * Passes through an argument of precedence 2, cast to Complex, unchanged, and records its real
 * part when the context is recording. Any other argument calls finish and yields the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexGetFunction extends OperatorBase {

    public ComplexGetFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        Term at2 = args[0].evaluate();

        if (at2.getPrecedence() == 2) {

            final Complex complex = ((Complex) at2);

            if (((Context) context).recording) {
                context.getRecorder().record(complex.re);
            }

            return complex;
        } else {
            finish();
        }

        return NullValue.INSTANCE;
    }
}
