package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec2;

public class PairDotOperator extends OperatorBase {
    public PairDotOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Vec2 result = new Vec2();

    /**
     * Both arguments must be lists (precedence 14, cast to ListValue). Their difference is
     * loaded into a Complex and normalized. A zero argument or a non-list gives
     * Constants.INSTANCE.
     */
    public Value evaluate() {
        if (args[0].isZero() || args[1].isZero()) return Constants.INSTANCE;

        Value lhs = resolveArgument(children[0]);
        Value rhs = resolveArgument(children[1]);
        if (lhs.getPrecedence() != 14 ||
                rhs.getPrecedence() != 14) {
            finish();
            return Constants.INSTANCE;
        }

        Value result = ListValue.subtract((ListValue)lhs, (ListValue)rhs);
        Complex res = newComplex();
        if(result.getPrecedence() == 14)
        {
            res.setFrom(((ListValue)result).getValues());
            res.normalize();
            return res;
        }
        return Constants.INSTANCE;
    }
}
