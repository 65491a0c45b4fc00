/*
 * Sets the result to true only for a precedence-2 complex value that is real with an integral real
 * part, e.g. 3 gives true and 2.5 false; every other value gives false.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class IntegerCheckFunction extends BooleanSetter {
    public void check(BooleanResult res, Value result) {
        if (result.getPrecedence() == 2) {
            Complex c = (Complex) result;
            res.value = c.isReal() && (java.lang.Math.floor(c.re) == c.re);
        } else {
            res.value = false;
        }
    }

    public IntegerCheckFunction(CindyScriptCompiler f) {
        super(f);
    }
}
