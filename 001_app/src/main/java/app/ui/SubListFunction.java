/*
 * Takes a slice of a list, with the slice's length and position given by the real parts of two
 * numeric arguments; non-list or non-numeric arguments end evaluation through finish and return
 * the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class SubListFunction extends OperatorBase {
    public Value evaluate() {
        // Only the first argument is checked with isZero before evaluation.
        if (arguments[0].isZero()) {
            return Constants.INSTANCE;
        }

        Term p1 = arguments[0].evaluate().toVector();
        Term p2 = arguments[1].evaluate();
        Term p3 = arguments[2].evaluate();

        ListValue list;
        if (p1.getPrecedence() == 14 &&
                p2.getPrecedence() == 2 &&
                p3.getPrecedence() == 2) {
            list = (ListValue) p1;

            // Mind the order: the third argument is the position and the second the length, both
            // truncated toward zero, so arguments (list, 3, 2.9) call slice(2, 3).
            double ipos = ((Complex) p3).re;
            int pos = (int) ipos;
            double ilen = ((Complex) p2).re;
            int len = (int) ilen;

            ListValue erg = list.slice(pos, len);
            return erg;
        } else {
            finish();
            return Constants.INSTANCE;
        }
    }

    public SubListFunction(CindyScriptCompiler f) {
        super(f);
    }
}
