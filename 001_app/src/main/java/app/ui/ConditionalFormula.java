package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * Returns the value pushed by its operand when the context is enabled and
 * the operand has precedence 8.
 */

public class ConditionalFormula extends OperatorBase {

    public ConditionalFormula(CindyScriptCompiler p) {
        super(p);
    }

    public Value evaluate() {
        if (operands[0].isZero())
            return Constants.INSTANCE;
        Value res = Constants.INSTANCE;
        // Operands of precedence 8 are cast to StackNode; in every other case the result is
        // Constants.INSTANCE.
        if (((Context) context).active&&children[0].getPrecedence()==8)
            res= ((StackNode)operands[0]).push();
        return res; 
    }

    public String buildName() {
        return ".....";
    }
}
