/*
 * Combines two vector lists through SweepGeometry.sweepPair and returns the resulting ConicData as
 * a vector; any other pair of arguments yields NullValue after finish().
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class CrossFunction extends AbstractFormulaCommand {

    public CrossFunction(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        Value a = this.resolveArgument(children[0]);
        Value b = this.resolveArgument(children[1]);
        Vec av = new Vec();
        Vec bv = new Vec();
        // Precedence 14 marks a ListValue, so the casts below hold only after this check, and both
        // lists must also report isVector.
        if ((a.getPrecedence() == 14 && b.getPrecedence() == 14 && ((ListValue) a).isVector() && ((ListValue) b).isVector())) {

            av.assign(((ListValue) a).toVec());
            bv.assign(((ListValue) b).toVec());
            ConicData av2 = SweepGeometry.sweepPair(av, bv);
            return av2.toVector();
        }
        finish();
        return NullValue.INSTANCE;
    }
}
