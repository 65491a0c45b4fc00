package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class AssignOp extends OperatorBase {

    public AssignOp(CindyScriptCompiler csc) {
        super(csc);
    }

    public Value result;
    
    /**
     * Returns Constants if either side is undefined; otherwise it returns the right side's value.
     * That value is stored into the left side only when assignments are allowed and the target is
     * one of the four handled node kinds. Any other target is left untouched.
     */
    public Value evaluate() {
        if (children[0].isZero() || children[1].isZero())
            return Constants.INSTANCE;
        result = children[1].evaluate();
        if (((Context) compiler).active && children[0] instanceof StackNode) {
            StackNode n = (StackNode) children[0];
            n.assign(result);
        } else if (((Context) compiler).active
                && children[0] instanceof PropertyAccessFunction) {
            ((PropertyAccessFunction) children[0]).assign(result);
        } else if (((Context) compiler).active
                && children[0] instanceof IndexAccessOperator) {
            ((IndexAccessOperator) children[0]).setIndexed(result);
        } else if (((Context) compiler).active
                && children[0] instanceof MapAccessOperator) {
            ((MapAccessOperator) children[0]).putValue(result);
        }
        return result;
    }

}
