/*
 * Combines a list's two-component vector into one complex number. A Cartesian list gives (re1 -
 * im2) and (re2 + im1). A polar list is dehomogenized first and gives (xr - yi) and (yr + xi). A
 * zero first argument returns the null value without being evaluated, and any other term calls
 * finish.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

public class ComplexPartFunction extends OperatorBase {

    public ComplexPartFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        if (args[0].isZero()) {
            return NullValue.INSTANCE;
        }

        Term at2 = evaluateArg(args[0]);

        if (at2.getPrecedence() == 14 && ((ListValue) at2).isCartesian()) {

            final Complex result = createComplex();
            final Vec2 vec = ((ListValue) at2).getCartesian();

            // For re1 = 1, im1 = 2, re2 = 3 and im2 = 4, the complex is set from -3 and 5.
            result.set(vec.re1 - vec.im2, vec.re2 + vec.im1);

            return result;

        } else if (at2.getPrecedence() == 14 && ((ListValue) at2).isPolar()) {
            final Complex result = createComplex();
            final Vec vec = ((ListValue) at2).getPolar();
            vec.dehomogenize();
            result.set(vec.xr - vec.yi, vec.yr + vec.xi);

            return result;

        } else {
            finish();
        }

        return NullValue.INSTANCE;
    }
}
