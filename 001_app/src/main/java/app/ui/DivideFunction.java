/*
 * Implements script division for two pairings: a complex number divided by a complex number, or a
 * list divided by a complex number through ListValue.divideBy. A zero divisor is reported and
 * yields Constants.INSTANCE, and so does any other pairing of types.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * Divides a number or a list by a number.
 */
public class DivideFunction extends OperatorBase {

    public DivideFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    /**
     * Evaluates both arguments and returns their quotient.
     */
    public Value evaluate() {
        Value car1 = resolveArgument(children[0]);
        Term cdr1 = resolveArgument(children[1]);
        Complex result;

        // type 2: complex number, type 14: list
        if (car1.getPrecedence() == 2
                && cdr1.getPrecedence() == 2) {
            // The divisor is tested before any arithmetic, so a zero divisor produces the
            // "Division by zero!" report and Constants.INSTANCE instead of a quotient.
            if (((Complex) cdr1).isZero()) {
                report("Division by zero!");
                return Constants.INSTANCE;
            } else {
                // The quotient is built in the Complex that newComplex returns, so the argument
                // objects themselves are not the ones divided.
                result = newComplex();
                result.assign((Complex) car1).divide((Complex) cdr1);
                return result;
            }
        } else if (car1.getPrecedence() == 14
                && cdr1.getPrecedence() == 2) {
            if (((Complex) cdr1).isZero()) {
                report("Division by zero!");
                return Constants.INSTANCE;
            } else {
                // divideBy acts on the list returned by self(), and that same list is returned as
                // the result.
                car1 = car1.self();
                ((ListValue) car1).divideBy((Complex) cdr1);
                return car1;
            }
        } else {
            // Reached for any other type pairing, e.g. a complex dividend with a list divisor, or
            // a list divided by a list.
            finish();

            return Constants.INSTANCE;
        }
    }
}
