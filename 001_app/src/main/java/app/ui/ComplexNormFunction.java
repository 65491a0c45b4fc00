/*
 * Returns a fresh, normalized complex holding the magnitude of its argument, so the argument
 * itself is left unchanged. A precedence-2 term gives its Complex absolute value. A precedence-14
 * term gives its ListValue norm. Any other term calls finish and yields the null value.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ComplexNormFunction extends OperatorBase {

    public ComplexNormFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        Term at2 = evaluateArg(args[0]);

        if (at2.getPrecedence() == 2) {

            Complex result = createComplex();
            result.set(((Complex) at2).abs());
            result.normalize();
            return result;
        } else if (at2.getPrecedence() == 14) {
            Complex result = createComplex();
            result.set(((ListValue) at2).getNorm());
            result.normalize();
            return result;
        } else {
            finish();
        }

        return NullValue.INSTANCE;
    }
}
