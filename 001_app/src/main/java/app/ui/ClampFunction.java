/*
 * Evaluates a one-argument script function. An undefined argument gives the shared undefined
 * value. A precedence-2 value is read as a complex number and yields a three-element list whose
 * middle entry is its real part clamped to [0,1].
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class ClampFunction extends AbstractFormulaCommand
{

    public ClampFunction(CindyScriptCompiler layer)
    {
        super(layer);
    }

    public Value evaluate()
    {
        if(children[0].isZero())
            return Constants.INSTANCE;
        Term term = children[0].asValue();
        if(term.getPrecedence() == 2)
        {
            ListValue result = new ListValue();
            result.add(new Complex(0.0D));
            // Only the real part is kept. For example, 1.7 becomes 1.0 and -0.3 becomes 0.0.
            result.add(new Complex(Math.max(0.0D, Math.min(1.0D, ((Complex)term).re)), 0.0D));
            result.add(new Complex(0.0D));
            return result;
        } else
        {
            finish();
            return Constants.INSTANCE;
        }
    }
}
