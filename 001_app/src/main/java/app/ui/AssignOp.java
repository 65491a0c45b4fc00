/*
 * Evaluates an assignment: the right operand is computed, then stored through whichever target
 * type the left operand is, and the value is returned either way.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class AssignOp extends AbstractFormulaCommand {

    public AssignOp(CindyScriptCompiler csc) {
        super(csc);
    }

    public Value result;
    
    public Value evaluate() {
        // If either operand is undefined, nothing is evaluated or stored and the null value is
        // returned.
        if (arguments[0].isUndefined() || arguments[1].isUndefined())
            return NullValue.INSTANCE;
        result = arguments[1].evaluate();
        // Storing happens only while the compiler, viewed as a Context, is active. Otherwise the
        // value is still computed and returned, but no target changes.
        if (((Context) compiler).active && children[0] instanceof StackNode) {
            StackNode n = (StackNode) arguments[0];
            n.assign(result);
        } else if (((Context) compiler).active
                && arguments[0] instanceof PropertyAccessFunction) {
            ((PropertyAccessFunction) arguments[0]).assign(result);
        } else if (((Context) compiler).active
                && arguments[0] instanceof IndexAccessOperator) {
            ((IndexAccessOperator) arguments[0]).setIndexed(result);
        } else if (((Context) compiler).active
                && arguments[0] instanceof MapAccessOperator) {
            ((MapAccessOperator) arguments[0]).putValue(result);
        }
        // The result field keeps the last value that was computed.
        return result;
    }

}
