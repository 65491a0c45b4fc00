/*
 * Script operator that evaluates its second argument only when its first, a boolean, turns from
 * false to true between calls, and otherwise returns Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec2;

public class RisingEdgeOperator extends OperatorBase {
    public RisingEdgeOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Vec2 result = new Vec2();

    /**
     * Starting at true means a condition already true on the first call does not fire; a zero
     * argument resets it to false so the next true fires.
     */
    public boolean previous = true;

    public Value evaluate() {
        if (hasZeroArg()) {
            previous = false;
            return Constants.INSTANCE;
        }
        Value val = children[0].evaluate();
        if (val.getPrecedence() == 1) {
            boolean now = ((BooleanResult)val).isTrue();
            if (now && !previous) {
                Value vvv = args[1].evaluate();
                previous = now;
                return vvv;
            } else {
                previous = now;
                return Constants.INSTANCE;
            }
        }
        finish();
        return Constants.INSTANCE;
    }
}
