/*
 * Script operator over a list argument. A one-entry list yields that complex value itself, or the
 * sum of that entry when it is a list. A two-entry list of lists yields the sum of the
 * ListValue.multiply product of the two. Each result is a new complex that is normalized before it
 * is returned, and every other shape of argument gives the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.math.Vec2;

import java.util.ArrayList;

public class SumOperator extends OperatorBase
{
    public SumOperator(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    @Override
    public Value evaluate()
    {
        final Term vector = evaluateArgument(arguments[0]);
        // type code 14: list, type code 2: complex number
        if (vector.getPrecedence() == 14)
        {
            ArrayList v = (ListValue) vector;
            if (v.size() == 1)
            {
                // Entries pass through resolveElement before their type codes are checked.
                Term v1 = ScriptValue.resolveElement((Value) v.get(0));
                if (v1.getPrecedence() == 2)
                {
                    // Copies the value into a new complex, so normalizing does not change the list
                    // entry.
                    Complex result = newComplex();
                    result.set(((Complex) v1).copy());
                    result.normalize();
                    return result;
                }
                else if (v1.getPrecedence() == 14)
                {
                    Complex result = newComplex();
                    result.set(((ListValue) v1).sum());
                    result.normalize();
                    return result;

                }
            }
            if (v.size() == 2)
            {
                Term v1 = ScriptValue.resolveElement((Value) v.get(0));
                Term v2 = ScriptValue.resolveElement((Value) v.get(1));
                if (v1.getPrecedence() == 14
                    && v2.getPrecedence() == 14)
                {
                    Term result = ListValue.multiply((ListValue) v1,
                                                           (ListValue) v2);
                    // The product is summed only when multiply returns a list; any other result
                    // falls through to the constant.
                    if (result.getPrecedence() == 14)
                    {
                        Complex finalres = newComplex();
                        finalres.set(((ListValue) result).sum());
                        finalres.normalize();
                        return finalres;
                    }
                }
            }
        }
        return Constants.INSTANCE;
    }

    public Vec2 position = new Vec2();
    public Vec  velocity = new Vec();
}
