/*
 * A script operator that evaluates two arguments and returns a boolean holding
 * RandomSource.isEqualValue applied to them.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class BinaryFunction extends OperatorBase {

    public BinaryFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    /**
     * Evaluates both arguments and returns the boolean result of comparing them.
     */
    public Value evaluate() {
        // The check runs before either argument is resolved: if either child reports isZero, the
        // operator returns Constants.INSTANCE instead of a boolean.
        if (children[0].isZero() || children[1].isZero()) {
            return Constants.INSTANCE;
        }

        Value arg1 = resolveArgument(children[0]);
        Value arg2 = resolveArgument(children[1]);

        BooleanResult bv = createBoolean();
        bv.value = RandomSource.isEqualValue(arg1, arg2);
        return bv;

    }
}
