/*
 * Combines four values into one complex result with Complex.combine: either four complex numbers
 * directly, or four 2-element vectors first turned into complex numbers. Mixed or other argument
 * kinds end evaluation through finish and return the shared constant. The four corner fields are
 * scratch storage overwritten by each vector-form evaluation.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class QuadFunction extends OperatorBase {
    /**
     * Public scratch values reused across calls, so two evaluations on one instance must not
     * overlap.
     */
    public Complex corner1 = new Complex();
    public Complex corner2 = new Complex();
    public Complex corner3 = new Complex();
    public Complex corner4 = new Complex();

    public Value evaluate() {
        // All four arguments are evaluated before any type check, so their side effects happen
        // even when the call ends in finish.
        Term p0 = evaluateArgument(arguments[0]);
        Term p1 = evaluateArgument(arguments[1]);
        Term p2 = evaluateArgument(arguments[2]);
        Term p3 = evaluateArgument(arguments[3]);
        // Precedence 2 guards the Complex casts here and 14 the ListValue casts in the next
        // branch.
        if (p0.getPrecedence() == 2 &&
                p1.getPrecedence() == 2 &&
                p2.getPrecedence() == 2 &&
                p3.getPrecedence() == 2) {
            Complex erg = allocateComplex();
            erg.combine((Complex) p0, (Complex) p1, (Complex) p2, (Complex) p3);
            return erg;
        } else if (p0.getPrecedence() == 14 &&
                p1.getPrecedence() == 14 &&
                p2.getPrecedence() == 14 &&
                p3.getPrecedence() == 14 &&
                ((ListValue) p0).isVector() &&
                ((ListValue) p1).isVector() &&
                ((ListValue) p2).isVector() &&
                ((ListValue) p3).isVector()) {
            Complex erg = allocateComplex();
            // each pair (x, y) is mapped to the complex number x + i*y
            Vec v0 = ((ListValue) p0).toVec();
            // Each coordinate is itself complex, so x + i*y expands to (xr - yi) + i(yr + xi).
            // Example: x = 1, y = 2 gives 1 + 2i; x = i, y = 1 gives 0 + 2i.
            corner1.set(v0.xr - v0.yi, v0.yr + v0.xi);
            Vec v1 = ((ListValue) p1).toVec();
            corner2.set(v1.xr - v1.yi, v1.yr + v1.xi);
            Vec v2 = ((ListValue) p2).toVec();
            corner3.set(v2.xr - v2.yi, v2.yr + v2.xi);
            Vec v3 = ((ListValue) p3).toVec();
            corner4.set(v3.xr - v3.yi, v3.yr + v3.xi);
            erg.combine(corner1, corner2, corner3, corner4);
            return erg;
        } else {
            finish();
            return Constants.INSTANCE;
        }
    }

    public QuadFunction(CindyScriptCompiler f) {
        super(f);
    }
}
