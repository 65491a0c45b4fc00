/*
 * Finds a substring in a string starting at a given offset, with offset and result counted from 1
 * as the script sees them; any other argument kinds end evaluation through finish and yield the
 * shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * left, search, offset
 */
public class IndexOfFunction2 extends OperatorBase {
    public Value evaluate() {
        // If any argument reports isZero, nothing is evaluated and the shared constant is
        // returned.
        if (arguments[0].isZero() || arguments[1].isZero() || arguments[2].isZero()) {
            return Constants.INSTANCE;
        }

        Term p0 = arguments[0].evaluate();
        Term p1 = arguments[1].evaluate();
        Term p2 = evaluateArgument(arguments[2]);

        // Precedence 13 is cast to StringValue and precedence 2 to Complex below, so these checks
        // guard the casts.
        if (p0.getPrecedence() == 13 &&
                p1.getPrecedence() == 13 &&
                p2.getPrecedence() == 2) {
            StringValue s0 = (StringValue) p0;
            StringValue s1 = (StringValue) p1;
            Complex erg = allocateComplex();
            // Only the real part counts and the int cast truncates it. Example: offset 3 becomes
            // Java index 2; a match at Java index 4 returns 5, and no match gives -1 + 1 = 0.
            double offset = ((Complex) p2).re;
            // offset and result are 1-based
            erg.set((double) (s0.value.indexOf(s1.value, (int) offset - 1) + 1));
            return erg;
        }

        finish();
        return Constants.INSTANCE;
    }

    public IndexOfFunction2(CindyScriptCompiler f) {
        super(f);
    }
}
