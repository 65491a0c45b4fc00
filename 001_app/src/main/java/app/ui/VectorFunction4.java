/*
 * Script operator that, for a complex argument, appends its real part to the context output while
 * the context is active and returns the argument unchanged; any other type ends evaluation with
 * the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

public class VectorFunction4 extends OperatorBase
{
    public VectorFunction4(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    @Override
    public Value evaluate()
    {
        final Term term = arguments[0].evaluate();
        // type code 2: complex number
        if (term.getPrecedence() == 2)
        {
            Complex result = (Complex) term;
            if (((Context) context).active)
            {
                // Each call while the context is active replaces lastVector with a new Vec.
                lastVector = new Vec();
                context.getOutput().add(result.re);
            }
            return result;
        }
        finish();
        return Constants.INSTANCE;
    }

    public Vec      lastVector = new Vec();
}
