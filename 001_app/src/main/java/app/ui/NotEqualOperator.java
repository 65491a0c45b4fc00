/*
 * Evaluates both operands and returns a new boolean holding the negation of
 * RandomSource.isEqualValue. If either operand reports isZero, Constants.INSTANCE is returned
 * without evaluating anything.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * infix operator
 */
public class NotEqualOperator extends OperatorBase {
    public NotEqualOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (operands[0].isZero() || operands[1].isZero()) {
            return Constants.INSTANCE;
        }

        Value va = operands[0].evaluate();
        Value vb = operands[1].evaluate();

        BooleanResult result = createBoolean();
        result.setValue(!RandomSource.isEqualValue(va, vb));
        return result;
    }

}
