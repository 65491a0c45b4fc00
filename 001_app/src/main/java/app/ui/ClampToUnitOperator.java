/*
 * Script operator that clamps the real part of a complex argument into the range 0 to 1 and
 * returns a list of three entries holding that value with zero imaginary part.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ClampToUnitOperator extends OperatorBase
{
    public ClampToUnitOperator(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    @Override
    public Value evaluate()
    {
        // A zero argument returns the shared constant before anything is evaluated.
        if (arguments[0].isZero()) { return Constants.INSTANCE; }
        final Term term = arguments[0].evaluate();
        // type code 2: complex number
        if (term.getPrecedence() == 2)
        {
            ListValue result = new ListValue();
            // A real part of 1.7 gives 1.0 and a real part of -0.2 gives 0.0; each of the three
            // entries gets the same value.
            result.add(new Complex(Math.max(0, Math.min(1, ((Complex) term).re)),
                                   0));
            result.add(new Complex(Math.max(0, Math.min(1, ((Complex) term).re)),
                                   0));
            result.add(new Complex(Math.max(0, Math.min(1, ((Complex) term).re)),
                                   0));
            return result;
        }
        // Any other type ends evaluation through finish and yields the constant.
        finish();
        return Constants.INSTANCE;
    }
}
