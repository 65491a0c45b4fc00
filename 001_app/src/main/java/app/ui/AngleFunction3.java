/*
 * Converts a complex argument given in degrees into radians and tags the result with unit 3; every
 * other argument shape yields NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class AngleFunction3 extends AbstractFormulaCommand {

    public AngleFunction3(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        // Only proceeds when args[1] is zero and args[0] is not; any other combination falls
        // through to NullValue.
        if (args[1].isZero() && !args[0].isZero()) {
            Value arg = this.resolveArgument(children[0]);
            // Precedence 2 marks a Complex, which the cast below relies on; 180 degrees, for
            // example, scales to about 3.14159.
            if (arg.getPrecedence() == 2) {
                Complex res = newComplex();
                // degrees to radians
                res.assign((Complex) arg).scale(0.017453292519943295);
                res.setUnit(3);
                return res;
            }

        }
        return NullValue.INSTANCE;
    }
}
