/*
 * Evaluates its single argument and then pops it, but only when the context is active and the
 * argument's precedence is 8; every other case returns the shared constant without evaluating.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ConsumeFunction extends OperatorBase {
    public String buildName() {
        return ".....";
    }

    public ConsumeFunction(CindyScriptCompiler f) {
        super(f);
    }

    public Value evaluate() {
        Value erg = Constants.INSTANCE;

        if (arguments[0].isZero()) {
            return Constants.INSTANCE;
        }

        Context c = (Context) context;

        // The cast to StackNode below depends on this precedence check having passed.
        if (!c.active || arguments[0].getPrecedence() != 8) {
            return erg;
        }
        // Evaluation happens before pop, so the value returned is the one computed before the pop.
        erg = arguments[0].evaluate();
        ((StackNode) arguments[0]).pop();
        return erg;
    }
}
