/*
 * Turns a complex argument into a list built from its real and imaginary parts, so 3+4i gives the
 * list for the pair (3, 4); any other value yields NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec2;

public class Vec2Function extends AbstractFormulaCommand {

    public Vec2Function(CindyScriptCompiler c) {
        super(c);
    }

    /**
     * Scratch Vec2 reused on every call of this instance.
     */
    private Vec2 tmpVec2 = new Vec2();

    public Value evaluate() {
        Value z = children[0].evaluate();
        if (z.getPrecedence() == 2) {
            Complex c = (Complex) z;
            tmpVec2.setRealPair(c.re, c.im);
            return tmpVec2.asComplexList();
        }
        finish();
        return NullValue.INSTANCE;
    }
}
