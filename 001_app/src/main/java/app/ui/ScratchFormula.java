/*
 * Evaluates its first argument. A list result of type 14 is returned unchanged, and its elements
 * are also added to the canvas while the context is enabled. Any other result calls finish and
 * returns the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class ScratchFormula extends OperatorBase {
    public Vec scratch = new Vec();

    public ScratchFormula(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        Value v = this.arguments[0].evaluate();
        if (v.getType() == 14) {
            if (((Context) this.context).enabled) {
                this.context.getCanvas().addAll(((ListValue) v).getElements());
            }

            return v;
        } else {
            this.finish();
            return Constants.INSTANCE;
        }
    }
}
